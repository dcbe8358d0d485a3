/*
 * Builds the input in code: this vertical layout holds one TextInputLayout, which holds the edit
 * text. Callers reach the field through editText; setText forwards to it.
 */
package org.melvorix.ui_common.viewcomponents.layouts.linear

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A labelled text input: a TextInputLayout holding its edit text.
 */
class TextInputEditTextNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val inputLayout = TextInputLayout(context)

    /**
     * Made from the TextInputLayout's context rather than this view's.
     */
    val editText = TextInputEditText(inputLayout.context)

    init {
        orientation = VERTICAL
        // The edit text must be a child of the TextInputLayout for it to hang its hint and label
        // on it.
        inputLayout.addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(inputLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: CharSequence?) = editText.setText(text)
}
