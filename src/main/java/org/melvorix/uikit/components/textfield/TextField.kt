/*
 * Wraps a Material TextInputLayout and its edit text, inflated into this frame, and forwards text,
 * hint, error, enabled state and end-icon settings to them. The end icon starts hidden, so a
 * caller that sets one also calls setEndIconVisibility(true). editText and textInputLayout are
 * exposed for anything the setters do not cover.
 */
package org.melvorix.uikit.components.textfield

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.uikit.components.textfield.databinding.TextFieldBinding

/**
 * The design-system text field: a TextInputLayout with its edit text, hint, error line and end
 * icon.
 */
class TextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent, so the layout's views are its children before the init
     * block below runs.
     */
    private val binding = TextFieldBinding.inflate(LayoutInflater.from(context), this)

    val editText: TextInputEditText
        get() = binding.editText

    val textInputLayout: TextInputLayout
        get() = binding.textInputLayout

    fun setText(text: CharSequence?) = editText.setText(text)

    fun setHint(hint: CharSequence?) {
        binding.textInputLayout.hint = hint
    }

    /** Shows [error] under the field; null or empty clears it. */
    fun setErrorText(error: CharSequence?) {
        // An empty text becomes null, so "" clears the error line instead of showing an empty one.
        binding.textInputLayout.error = error?.takeIf { it.isNotEmpty() }
    }

    fun setEndIcon(icon: Drawable?) {
        // The custom mode is set first, so the layout uses the given drawable rather than one of
        // its built-in end icons.
        binding.textInputLayout.endIconMode = com.google.android.material.textfield.TextInputLayout.END_ICON_CUSTOM
        binding.textInputLayout.endIconDrawable = icon
    }

    fun setEndIconTint(tint: ColorStateList?) {
        binding.textInputLayout.setEndIconTintList(tint)
    }

    fun setEndIconVisibility(visible: Boolean) {
        binding.textInputLayout.isEndIconVisible = visible
    }

    fun setEndIconClickListener(listener: OnClickListener) {
        binding.textInputLayout.setEndIconOnClickListener(listener)
    }

    fun setFieldEnabled(enabled: Boolean) {
        binding.textInputLayout.isEnabled = enabled
    }

    /** Puts the cursor after the last character. */
    fun setLastSymbolCursor() {
        // With no text, the cursor goes to 0.
        editText.setSelection(editText.text?.length ?: 0)
    }

    fun showKeyboard() = KeyboardUtils.showKeyboard(editText)

    init {
        binding.textInputLayout.isEndIconVisible = false
    }
}
