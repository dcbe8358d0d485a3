/*
 * Shows a title with an optional button, set up from the Header styleable attributes at
 * construction and by setters later. The init block reads the typed array, sends each value
 * through the same public setters used at runtime, then recycles the array.
 */
package org.melvorix.uikit.components.header

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import dl4.AttrRes
import dl4.Keep
import dl4.StyleableRes
import org.melvorix.uikit.utils.applyTextViewAttrs
import org.melvorix.uikit.utils.getColorStateList
import org.melvorix.uikit.utils.getText
import sl4.HeaderBinding

@Keep
public class Header @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrRes.headerStyle,
) : ConstraintLayout(context, attrs, defStyleAttr), HeaderComponent {

    private val binding: HeaderBinding = HeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        // The zero default style resource means defaults come only from defStyleAttr and the
        // theme; the array is recycled once every value is read.
        val array = context.obtainStyledAttributes(
            attrs,
            StyleableRes.Header,
            defStyleAttr,
            0
        )

        with(binding.title) {
            array.applyTextViewAttrs(
                textView = this,
                themeAttrRes = StyleableRes.Header_titleStyle,
            )
        }

        // Missing padding attributes fall back to 0, so the title has no padding unless it is
        // styled.
        setTitlePadding(
            vertical = array.getDimensionPixelSize(StyleableRes.Header_titleVerticalPadding, 0),
            horizontal = array.getDimensionPixelSize(StyleableRes.Header_titleHorizontalPadding, 0),
        )
        setTitle(array.getText(context, StyleableRes.Header_title))
        setTitleColor(array.getColorStateList(context, StyleableRes.Header_titleTextColor))
        // Because this goes through setButtonText, a header styled without button text starts with
        // its button hidden.
        setButtonText(array.getText(context, StyleableRes.Header_buttonText))
        setButtonIcon(array.getDrawable(StyleableRes.Header_buttonIcon))
        // Defaults to a single line when Header_maxLines is unset.
        binding.title.maxLines = array.getInt(
            StyleableRes.Header_maxLines, 1
        )
        array.recycle()
    }

    fun setTitlePadding(vertical: Int, horizontal: Int) {
        // Left and right both take horizontal, and top and bottom both take vertical.
        binding.title.setPadding(horizontal, vertical, horizontal, vertical)
    }

    fun setButtonClickListener(listener: View.OnClickListener?) {
        binding.button.setOnClickListener(listener)
    }

    fun setButtonIcon(iconResId: Int) {
        binding.button.setIconResource(iconResId)
    }

    fun setButtonIcon(icon: Drawable?) {
        binding.button.icon = icon
    }

    fun setButtonText(valueRes: Int) {
        setButtonText(value = context.getString(valueRes))
    }

    fun setButtonText(value: CharSequence?) {
        with(binding.button) {
            text = value
            // Visibility follows the text alone: null or empty text hides the button even when an
            // icon is set.
            isVisible = !value.isNullOrEmpty()
        }
    }

    fun setTitle(valueRes: Int) {
        setTitle(value = context.getString(valueRes))
    }

    fun setTitle(value: CharSequence?) {
        binding.title.text = value
    }

    fun setTitleColor(textColor: Int) {
        // Wraps the colour int in a ColorStateList so every view state uses it.
        binding.title.setTextColor(ColorStateList.valueOf(textColor))
    }

    fun setTitleColor(textColorStateList: ColorStateList?) {
        // A null list is ignored rather than clearing the colour, so the styled or earlier colour
        // stays.
        textColorStateList?.let { binding.title.setTextColor(it) }
    }
}
