package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import databinding.CellRightIconAndButtonBinding
import resources.Keep
import resources.styleable

/**
 * A view for a cell with an icon and a button
 */
@Keep
class CellRightIconAndButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), CellRightBehavior {

    /**
     * Set the icon inside a button
     * @param icon - the icon to use.
     */
    fun setButtonIcon(icon: Drawable?) {
        binding.button.icon = icon
    }

    /**
     * Sets the drawable
     * @param icon - drawable to set
     */
    fun setIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
    }

    /**
     * Kept above init so binding exists when the setters run during construction.
     */
    private val binding: CellRightIconAndButtonBinding = CellRightIconAndButtonBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Both style arguments are 0, so values come only from the XML attributes and theme, with
        // no default style.
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            styleable.CellRightIconAndButton,
            0,
            0
        )

        // A missing attribute gives a null drawable, which clears the icon.
        val icon = styledAttributes.getDrawable(styleable.CellRightIconAndButton_icon)
        setIcon(icon)

        val buttonIcon = styledAttributes.getDrawable(styleable.CellRightIconAndButton_buttonIcon)
        setButtonIcon(buttonIcon)

        styledAttributes.recycle()
    }
}
