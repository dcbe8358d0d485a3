/*
 * Stacks a title, a numeric password field and a red error line vertically; the host sets texts
 * from string resources, listens to PIN changes and can clear the field or shake it on error.
 */
package org.melvorix.uikit.components.pincode

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.animation.TranslateAnimation
import android.view.animation.CycleInterpolator
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged

/** A PIN field with its title and error line; every change of the typed PIN goes to the listener. */
class PinCodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val title = TextView(context)
    val pinCode = EditText(context).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD }
    private val error = TextView(context).apply { setTextColor(Color.RED) }
    private var pinCodeWatcher: TextWatcher? = null

    init {
        orientation = VERTICAL
        addView(title)
        addView(pinCode)
        addView(error)
    }

    fun setTitle(text: Int) = title.setText(text)

    fun setPinCodeChangedListener(listener: (String) -> Unit) {
        pinCodeWatcher?.let { pinCode.removeTextChangedListener(it) }
        // Only one listener is attached at a time: the previous watcher is removed first, and a
        // null Editable is reported as an empty string.
        pinCodeWatcher = pinCode.doAfterTextChanged { listener(it?.toString().orEmpty()) }
    }

    /**
     * Clearing fires the listener with an empty string.
     */
    fun clearPinCode() = pinCode.setText("")

    fun setError(text: Int) = error.setText(text)

    /**
     * Slides the field up to 24 px sideways; CycleInterpolator(5) turns that into five
     * back-and-forth shakes over 500 ms.
     */
    fun startErrorAnimation() = pinCode.startAnimation(TranslateAnimation(0f, 24f, 0f, 0f).apply {
        duration = 500
        interpolator = CycleInterpolator(5f)
    })
}
