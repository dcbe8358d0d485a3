/*
 * Stacks two text views vertically: the upper one shows a short card name in a given colour
 * resource, the lower one shows the public text. setTextAndIconText sets both at once, and
 * setBlackout changes only the opacity of the whole view.
 */
package org.melvorix.core.presentation.views.cards

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** A card-faced choice: a name on the card in its colour and a [text] under it; dimmed by [setBlackout]. */
class LuckyCardButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val iconText = TextView(context)
    private val label = TextView(context)

    /**
     * Reads and writes the lower label only.
     */
    var text: CharSequence
        get() = label.text
        set(value) {
            label.text = value
        }

    init {
        orientation = VERTICAL
        addView(iconText)
        addView(label)
    }

    fun setTextAndIconText(text: String, iconText: String, @ColorRes color: Int) {
        this.text = text
        this.iconText.text = iconText
        // color is a resource id, resolved against this view's context.
        this.iconText.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setBlackout(blackout: Boolean) {
        // Dimmed means half opacity; clickability is not changed.
        alpha = if (blackout) 0.5f else 1f
    }
}
