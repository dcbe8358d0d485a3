/*
 * A Material edit text that adds an error drawable state and callbacks for clipboard menu actions.
 * setError stores a flag and calls refreshDrawableState. That triggers onCreateDrawableState,
 * which merges in either state_error or its negation, so state-list drawables can react to the
 * error. The cut, copy and paste callbacks fire before the default handling runs.
 */
package org.melvorix.uikit.components.textfield

import android.content.Context
import android.os.Build
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import com.google.android.material.R
import compat.DrawableLoader
import uikit.DrawableRes
import uikit.Keep

@Keep
public class TextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : com.google.android.material.textfield.TextInputEditText(context, attrs) {

    public var onTextCut: () -> Unit = {}
    public var onTextCopy: () -> Unit = {}
    public var onTextPaste: () -> Unit = {}

    private var hasError: Boolean = false

    private fun EditText.applyAllCaps() {
        // This replaces the input type and the whole filter array, so any filters set earlier are
        // dropped.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        filters = arrayOf(InputFilter.AllCaps())
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved for the single error state merged in below.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)

        val errorState = intArrayOf(
            when {
                // A negated attribute id in a state set marks the state as explicitly absent.
                hasError -> R.attr.state_error
                else -> -R.attr.state_error
            },
        )

        return View.mergeDrawableStates(drawableState, errorState)
    }

    /**
     * The callback runs before super performs the action, and the menu result still comes from
     * super.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.cut -> onTextCut()
            android.R.id.copy -> onTextCopy()
            android.R.id.paste -> onTextPaste()
        }

        return super.onTextContextMenuItem(id)
    }

    public fun setAllCaps() {
        applyAllCaps()
    }

    public fun setError(error: Boolean) {
        hasError = error

        refreshDrawableState()

        // On API 29 and later the cursor drawable is reset to custom_cursor on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            textCursorDrawable = DrawableLoader.getDrawable(context, DrawableRes.custom_cursor)
        }

        // On API 23 and below the view is redrawn explicitly in addition to the state refresh.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            invalidate()
        }
    }
}
