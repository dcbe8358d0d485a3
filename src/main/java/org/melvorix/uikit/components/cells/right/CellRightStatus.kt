/*
 * Status accessory for the right side of a cell, showing an optional icon beside an optional text
 * label, both styled from XML attributes at construction. Each part is hidden when it has nothing
 * to show: a null icon, or null or empty text. A null color leaves the current color. The label is
 * limited through the shared text-cell interface, and selection queries use the interface
 * defaults.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.CellRightStatusBinding
import org.melvorix.uikit.utils.AttributeUtils
import resources.Styleable
import resources.UiComponent

@UiComponent
class CellRightStatus @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    CellRightTextCell {

    /**
     * Inflated before the init block runs, since property initializers and init blocks execute in
     * declaration order.
     */
    private val binding = CellRightStatusBinding.inflate(LayoutInflater.from(context), this)

    fun setStatusIcon(icon: Drawable?) {
        // A null drawable hides the icon view and clears its image.
        binding.statusIcon.isVisible = icon != null
        binding.statusIcon.setImageDrawable(icon)
    }

    /**
     * This sets the icon view to VISIBLE.
     */
    fun setStatusIcon(@DrawableRes value: Int) {
        binding.statusIcon.isVisible = true
        binding.statusIcon.setImageResource(value)
    }

    fun setText(text: CharSequence?) {
        binding.label.text = text
        // Empty or null text hides the label after the text is assigned.
        binding.label.isVisible = text.isNullOrEmpty().not()
    }

    fun setTextColor(color: ColorStateList?) {
        color?.let {
            binding.label.setTextColor(color)
        }
    }

    fun setText(@StringRes textId: Int) {
        setText(context.getString(textId))
    }

    override fun getLabelLength(): Int {
        return binding.label.length()
    }

    fun setTextColor(@ColorInt color: Int) {
        setTextColor(ColorStateList.valueOf(color))
    }

    init {
        // Reads the attributes with no default style attribute and no default style resource.
        context.obtainStyledAttributes(attrs, Styleable.CellRightStatus, 0, 0).apply {
            with(binding.label) {
                AttributeUtils.applyTextStyle(
                    this@apply,
                    this@with,
                    Styleable.CellRightStatus_labelTextStyle
                )
            }
            setText(
                AttributeUtils.getText(
                    this@apply,
                    context,
                    Styleable.CellRightStatus_android_text
                )
            )
            setTextColor(
                AttributeUtils.getColorStateList(
                    this@apply,
                    context,
                    Styleable.CellRightStatus_android_textColor
                )
            )
            // getDrawable yields null when the attribute is absent, which hides the icon through
            // the nullable overload.
            setStatusIcon(getDrawable(Styleable.CellRightStatus_icon))
            // Recycled only after every attribute, including the icon, has been read.
            recycle()
        }
    }

    override fun setLabelMaxLines(maxLines: Int) {
        // Limits the label to at most two lines; larger requests are reduced to two.
        binding.label.maxLines = maxLines.coerceAtMost(2)
    }

    override fun setMaxWidthPercent(widthPercent: Int) {
        // Passed to ConstraintLayout's maxWidth as is, without converting the value.
        maxWidth = widthPercent
    }

    override fun isMultiSelectable(): Boolean {
        return super.isMultiSelectable()
    }

    override fun isCheckedState(): Boolean {
        return super.isCheckedState()
    }

    override fun isDefaultClickHandleEnabled(): Boolean {
        return super.isDefaultClickHandleEnabled()
    }

    override fun isParentSelectable(): Boolean {
        return super.isParentSelectable()
    }
}
