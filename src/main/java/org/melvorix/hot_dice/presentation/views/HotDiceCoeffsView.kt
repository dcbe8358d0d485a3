/*
 * Lists the coefficients as rows and lights the row of the step reached. The step is remembered,
 * so a new coefficient list keeps the same row lit.
 */
package org.melvorix.hot_dice.presentation.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The ladder of coefficients, the step reached lit. */
class HotDiceCoeffsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var activeStep = 0

    fun setCoeffs(coeffs: List<Double>) {
        removeAllViews()
        coeffs.forEach { addView(TextView(context).apply { text = "x$it"; setPadding(8, 8, 8, 8) }) }
        setActiveStep(activeStep)
    }

    /** Step 0: none reached yet. */
    fun setActiveStep(step: Int) {
        // Row step - 1 is lit: step 2 lights the second row, while step 0 or a step past the end
        // lights none.
        activeStep = step
        (0 until childCount).forEach { getChildAt(it).apply { isSelected = it == step - 1; setBackgroundColor(if (isSelected) LIT else Color.TRANSPARENT) } }
    }

    private companion object {
        val LIT = Color.rgb(0xE0, 0xB0, 0x30)
    }
}
