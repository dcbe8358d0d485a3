/*
 * A Material TextInputLayout that, at construction, resizes and repositions the built-in start,
 * end and error icons and the helper text, according to the fieldType attribute. It reaches these
 * parts through Material's internal view ids, and each lookup may return null. fieldType 0 gives
 * the default layout, 1 the compact layout and 2 only a start-icon margin; any other value leaves
 * Material's layout untouched. setError also forwards a boolean to the inner edit text when that
 * is this package's TextInputEditText, so its error drawable state follows whether error text is
 * shown.
 */
package org.melvorix.uikit.components.textfield

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.R
import com.google.android.material.internal.CheckableImageButton
import uikit.DimenRes
import uikit.Keep
import uikit.StyleableRes

@Keep
public class TextInputLayout(context: Context, attrs: AttributeSet) :
    com.google.android.material.textfield.TextInputLayout(context, attrs) {

    /**
     * Looked up on every access, so the result is null whenever Material has not inflated this
     * icon.
     */
    private val startIcon: CheckableImageButton?
        get() = findViewById(R.id.text_input_start_icon)

    private val errorIcon: CheckableImageButton?
        get() = findViewById(R.id.text_input_error_icon)

    internal val helperTextView: AppCompatTextView?
        get() = findViewById(R.id.textinput_helper_text)

    /**
     * Found once and then given a generated id. It must be cached, because after the id swap it
     * can no longer be found by the Material id.
     */
    internal val endIcon: CheckableImageButton? by lazy {
        findViewById<CheckableImageButton>(R.id.text_input_end_icon).also { it.id = View.generateViewId() }
    }

    init {
        context.obtainStyledAttributes(attrs, StyleableRes.TextInputLayout, 0, 0).apply {
            // fieldType defaults to 0, which is the default layout.
            when (getInt(StyleableRes.TextInputLayout_fieldType, 0)) {
                0 -> applyDefaultLayout()
                1 -> applyCompactLayout()
                2 -> applyStartIconSpacing()
            }
            recycle()
        }
    }

    private fun applyStartIconSpacing() {
        startIcon?.let { startIcon ->
            startIcon.layoutParams = (startIcon.layoutParams as MarginLayoutParams).apply {
                marginStart = resources.getDimensionPixelOffset(DimenRes.space_4)
            }
        }
    }

    private fun applyDefaultLayout() {
        startIcon?.let { startIcon ->
            startIcon.layoutParams = (startIcon.layoutParams as MarginLayoutParams).apply {
                width = resources.getDimensionPixelSize(DimenRes.size_20)
                // Height copies the width, so the icon is a size_20 square.
                height = width
                marginStart = resources.getDimensionPixelOffset(DimenRes.space_4)
                topMargin = 0
            }
        }

        endIcon?.let { clearTextIcon ->
            clearTextIcon.layoutParams = (clearTextIcon.layoutParams as MarginLayoutParams).apply {
                marginEnd = resources.getDimensionPixelOffset(DimenRes.space_4)
                topMargin = 0
            }
        }

        errorIcon?.let { errorIcon ->
            errorIcon.scaleType = ImageView.ScaleType.FIT_XY
            errorIcon.layoutParams = (errorIcon.layoutParams as MarginLayoutParams).apply {
                width = errorIcon.resources.getDimensionPixelSize(DimenRes.size_16)
                height = width
                marginEnd = errorIcon.resources.getDimensionPixelOffset(DimenRes.space_8)
                topMargin = 0
            }
        }

        helperTextView?.let { helperText ->
            (helperText.parent.parent as LinearLayout).apply {
                setPadding(paddingLeft, 0, paddingRight, paddingBottom)

                // The negative translation draws the helper row space_8 higher without changing
                // its measured layout.
                translationY = -this@TextInputLayout.resources.getDimensionPixelOffset(DimenRes.space_8).toFloat()
            }
        }
    }

    private fun applyCompactLayout() {
        startIcon?.let { startIcon ->
            startIcon.layoutParams = (startIcon.layoutParams as MarginLayoutParams).apply {
                width = resources.getDimensionPixelSize(DimenRes.size_20)
                height = width
                // The compact layout uses larger side margins than the default and pushes the
                // icons down by space_8.
                marginStart = resources.getDimensionPixelOffset(DimenRes.space_12)
                topMargin = resources.getDimensionPixelOffset(DimenRes.space_8)
            }
        }

        endIcon?.let { clearTextIcon ->
            clearTextIcon.layoutParams = (clearTextIcon.layoutParams as MarginLayoutParams).apply {
                marginEnd = resources.getDimensionPixelOffset(DimenRes.space_8)
                topMargin = resources.getDimensionPixelOffset(DimenRes.space_8)
            }
        }

        errorIcon?.let { errorIcon ->
            errorIcon.scaleType = ImageView.ScaleType.FIT_XY
            errorIcon.layoutParams = (errorIcon.layoutParams as MarginLayoutParams).apply {
                width = errorIcon.resources.getDimensionPixelSize(DimenRes.size_16)
                height = width
                marginEnd = errorIcon.resources.getDimensionPixelOffset(DimenRes.space_12)
                topMargin = errorIcon.resources.getDimensionPixelOffset(DimenRes.space_8)
            }
        }
    }

    public fun setEnabledEndIcon(enabled: Boolean) {
        // Nothing happens when the end icon could not be found.
        endIcon?.apply {
            isEnabled = enabled
        }
    }

    override fun setError(errorText: CharSequence?) {
        (editText as? TextInputEditText)?.apply {
            // The flag is true for any non-empty text. Both null and an empty string clear it, and
            // it is set before Material updates the error display.
            setError(!errorText.isNullOrEmpty())
        }

        super.setError(errorText)
    }

    public companion object
}
