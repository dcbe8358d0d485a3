/*
 * Builds a ten-key pad and reports each tapped digit to the callback that was set last. Until a
 * callback is set, taps do nothing.
 */
package org.melvorix.satta_matka.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout

/** The keypad of digits 0-9 for a user card, in two rows of five. */
class SattaMatkaKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var numberClickListener: (Int) -> Unit = {}

    init {
        orientation = VERTICAL
        (0..9).chunked(5).forEach { digits ->
            val row = LinearLayout(context).apply { orientation = HORIZONTAL }
            digits.forEach { digit ->
                val key = Button(context).apply {
                    text = digit.toString()
                    // The lambda reads numberClickListener when tapped, not when built, so a
                    // listener set after construction still reaches every key.
                    setOnClickListener { numberClickListener(digit) }
                }
                // Width 0 with weight 1 splits each row evenly among its five keys.
                row.addView(key, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    fun setOnNumberClickListener(listener: (Int) -> Unit) {
        numberClickListener = listener
    }
}
