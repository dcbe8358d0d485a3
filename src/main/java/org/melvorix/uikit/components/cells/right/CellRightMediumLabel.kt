/*
 * Text label accessory for the right side of a cell, inflated from a binding and styled from XML
 * attributes at construction. Empty or null text hides the label, and a null color leaves the
 * current color. The line limit and maximum width are set through the shared text-cell interface.
 * Selection queries fall back to the interface defaults.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.CellRightMediumLabelBinding
import org.melvorix.uikit.utils.AttributeUtils
import resources.Styleable
import resources.UiComponent

@UiComponent
class CellRightMediumLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs),
    CellRightTextCell {

    /**
     * Declared before the init block so that it is already inflated, with this layout as parent,
     * when the attributes are applied.
     */
    private val binding = CellRightMediumLabelBinding.inflate(LayoutInflater.from(context), this)

    fun setText(text: CharSequence?) {
        binding.label.isVisible = text.isNullOrEmpty().not()
        binding.label.text = text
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
        // Reads this view's styleable with no default style attribute and no default style
        // resource.
        context.obtainStyledAttributes(attrs, Styleable.CellRightMediumLabel, 0, 0).apply {
            with(binding.label) {
                AttributeUtils.applyTextStyle(
                    this@apply,
                    this@with,
                    Styleable.CellRightMediumLabel_labelTextStyle
                )
            }
            setText(
                AttributeUtils.getText(
                    this@apply,
                    context,
                    Styleable.CellRightMediumLabel_android_text
                )
            )
            setTextColor(
                AttributeUtils.getColorStateList(
                    this@apply,
                    context,
                    Styleable.CellRightMediumLabel_android_textColor
                )
            )
            // Recycled after the last read; the array must not be read from after this point.
            recycle()
        }
    }

    override fun setLabelMaxLines(maxLines: Int) {
        // Caps the limit at two lines, so 5 becomes 2 while 1 or 2 pass through unchanged.
        binding.label.maxLines = maxLines.coerceAtMost(2)
    }

    override fun setMaxWidthPercent(widthPercent: Int) {
        // The value goes to ConstraintLayout's maxWidth unchanged, with no conversion.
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
