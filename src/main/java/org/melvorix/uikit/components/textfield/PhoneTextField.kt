package org.melvorix.uikit.components.textfield

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import org.melvorix.uikit.components.textfield.databinding.PhoneTextFieldBinding
import org.melvorix.ui_common.utils.image.GlideUtils

/** The design-system phone field: a country code part (with its flag) and the number part. */
class PhoneTextField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = PhoneTextFieldBinding.inflate(LayoutInflater.from(context), this)

    val codeEditText: EditText get() = binding.codeEditText
    val phoneEditText: EditText get() = binding.phoneEditText

    fun setCodeText(phoneCodePrefix: String) = codeEditText.setText(phoneCodePrefix)

    /** The country's flag by its address; empty shows none. */
    fun setCodeStartIcon(codeStartIcon: String) {
        if (codeStartIcon.isEmpty()) {
            binding.codeLayout.startIconDrawable = null
        } else {
            GlideUtils.loadImage(context, codeStartIcon, (FLAG_DP * resources.displayMetrics.density).toInt(), 0, { binding.codeLayout.startIconDrawable = it }, {})
        }
    }

    fun setCodeEndDrawable(endDrawable: Drawable?) {
        binding.codeLayout.endIconDrawable = endDrawable
    }

    /** The code can't be changed: no taps, no focus. */
    fun setCodeNotClickable() {
        codeEditText.setOnClickListener(null)
        codeEditText.isClickable = false
        codeEditText.isFocusable = false
        codeEditText.isFocusableInTouchMode = false
    }

    fun setPhonePlaceholder(phoneNotSet: String) {
        binding.phoneLayout.placeholderText = phoneNotSet
    }

    fun setPhoneErrorText(error: CharSequence?) {
        binding.phoneLayout.error = error
    }

    fun setPhoneText(phoneText: CharSequence?) = phoneEditText.setText(phoneText)

    /** A tap on the code (or its end icon) runs [listener]: the code is picked, not typed. */
    fun setCodeEndIconClickListener(listener: () -> Unit) {
        binding.codeLayout.setEndIconOnClickListener { listener() }
        codeEditText.setOnClickListener { listener() }
    }

    fun setCodeStartIconTint(color: Int) = binding.codeLayout.setStartIconTintList(android.content.res.ColorStateList.valueOf(color))

    fun setCodeEnabled(enabled: Boolean) {
        binding.codeLayout.isEnabled = enabled
        codeEditText.isEnabled = enabled
    }

    private companion object {
        const val FLAG_DP = 24
    }
}
