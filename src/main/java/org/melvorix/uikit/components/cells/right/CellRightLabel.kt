/*
 * Right-side cell content that shows a text label beside an optional icon, inflated from
 * CellRightLabelBinding into this ConstraintLayout. The constructor reads text appearance, text,
 * colour, icon and icon tint from XML attributes. It routes each one through the same public
 * setters that callers use, so label and icon visibility follow their content. The
 * CellRightTextCell overrides report the label length and cap its line count.
 */
package org.melvorix.uikit.components.cells.right

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import databinding.CellRightLabelBinding
import org.melvorix.uikit.utils.applyEnabledState
import org.melvorix.uikit.utils.applyTextAppearance
import org.melvorix.uikit.utils.getCharSequence
import org.melvorix.uikit.utils.getColorStateListCompat
import resources.Keep
import resources.styleable
import android.graphics.drawable.Drawable

@Keep
class CellRightLabel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), CellRightTextCell {

    override fun setLabelMaxLines(maxLines: Int) {
        // Requests above 2 are capped at 2, so 5 gives 2 and 1 stays 1.
        binding.label.setMaxLines(maxLines.coerceAtMost(2))
    }

    override fun getLabelLength(): Int {
        // Counts the characters of the current text, so a label set to null or empty text gives 0.
        return binding.label.text.length
    }

    override fun setMaxWidthPercent(width: Int) {
        // The value goes straight to ConstraintLayout maxWidth as pixels; no percentage conversion
        // happens here.
        maxWidth = width
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        applyEnabledState(this, enabled)
    }

    fun setText(resId: Int) {
        setText(context.getString(resId))
    }

    fun setText(text: CharSequence?) {
        with(binding.label) {
            this.text = text
            // The label hides for null or empty text, so a missing android:text leaves it gone.
            isVisible = !text.isNullOrEmpty()
        }
    }

    fun setTextColor(color: Int) {
        setTextColor(ColorStateList.valueOf(color))
    }

    fun setTextColor(color: ColorStateList?) {
        // A null list leaves the current label colour unchanged.
        color?.let { binding.label.setTextColor(it) }
    }

    fun setIcon(icon: Drawable?) {
        binding.icon.setImageDrawable(icon)
        // The icon view is shown only while a drawable is set.
        binding.icon.isVisible = icon != null
    }

    fun setIconTint(color: Int) {
        setIconTint(ColorStateList.valueOf(color))
    }

    fun setIconTint(color: ColorStateList?) {
        // Unlike setTextColor, null is passed through here, which clears any tint.
        ImageViewCompat.setImageTintList(binding.icon, color)
    }

    /**
     * This must be initialised before init, because the setters that init calls read binding;
     * Kotlin runs initialisers and init blocks in declaration order.
     */
    private val binding: CellRightLabelBinding = CellRightLabelBinding.inflate(LayoutInflater.from(context), this)

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            styleable.CellRightLabel,
            0,
            0
        )

        // This is applied before setTextColor, so a non-null android:textColor is set after
        // whatever the appearance sets.
        styledAttributes.applyTextAppearance(binding.label, styleable.CellRightLabel_labelTextStyle)
        setText(styledAttributes.getCharSequence(context, styleable.CellRightLabel_android_text))
        setTextColor(styledAttributes.getColorStateListCompat(context, styleable.CellRightLabel_android_textColor))

        val icon = styledAttributes.getDrawable(styleable.CellRightLabel_icon)
        setIcon(icon)

        val iconTint = styledAttributes.getColorStateListCompat(context, styleable.CellRightLabel_iconTint)
        setIconTint(iconTint)

        // Recycle only after every attribute has been read; the array must not be used afterwards.
        styledAttributes.recycle()
    }
}
