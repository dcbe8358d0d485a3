/*
 * Extension functions that attach a TextWatcher which trims trailing whitespace and collapses runs
 * of spaces while the user types. The TextInputEditTextNew and TextField versions have the same
 * logic. beforeTextChanged records the cursor. afterTextChanged rewrites the text only when it got
 * shorter, then puts the cursor back.
 */
package org.melvorix.ui_common.viewcomponents.layouts.linear

import android.text.Editable
import android.text.TextWatcher
import kotlin.math.min

import org.melvorix.uikit.components.textfield.TextField

fun TextInputEditTextNew.collapseSpaces() {
    this.editText.addTextChangedListener(object : TextWatcher {
        // Blocks re-entry: setText below can fire this watcher again, and the nested call returns
        // at once instead of rewriting the text or the saved cursor.
        private var isUpdating = false
        private var selectionStart = 0

        override fun afterTextChanged(s: Editable?) {
            if (isUpdating) return

            isUpdating = true

            var newText = s.toString()
            // Убираем пробел в конце
            if (newText.isNotEmpty() && newText.last().toString() == " ") {
                // trimEnd removes all trailing whitespace, not just the one space that was
                // checked.
                newText = newText.trimEnd()
            }
            // Убираем двойные пробелы
            while (newText.contains("  ")) {
                newText = newText.replace("  ", " ")
            }
            // The text is set only when something was removed, so ordinary typing never causes a
            // setText call or a cursor jump.
            if (newText.length < s.toString().length && s.toString().isNotEmpty()) {
                this@collapseSpaces.setText(newText)
                // If more than one character was removed, the old cursor position no longer maps
                // to the new text, so the cursor goes to the end. For example, typing a space
                // after "a " at 2 gives "a  ", which trims to "a" and leaves the cursor at 1.
                if (s.toString().length - newText.length > 1) {
                    this@collapseSpaces.editText.setSelection(newText.length)
                } else {
                    // If one character was removed, the cursor goes back to where it was before
                    // the keystroke. For example, typing a space at 2 in "a b" gives "a  b", which
                    // collapses to "a b" with the cursor at min(2, 3) = 2.
                    this@collapseSpaces.editText.setSelection(min(selectionStart, this@collapseSpaces.editText.text?.length ?: 0))
                }
            }
            isUpdating = false
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (isUpdating) return
            // Saved before each user edit and used by afterTextChanged to restore the cursor.
            selectionStart = this@collapseSpaces.editText.selectionStart
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}

/**
 * Same watcher, attached to a TextField's editText.
 */
fun TextField.collapseSpaces() {
    this.editText.addTextChangedListener(object : TextWatcher {
        private var isUpdating = false
        private var selectionStart = 0

        override fun afterTextChanged(s: Editable?) {
            if (isUpdating) return

            isUpdating = true

            var newText = s.toString()
            // Убираем пробел в конце
            if (newText.isNotEmpty() && newText.last().toString() == " ") {
                newText = newText.trimEnd()
            }
            // Убираем двойные пробелы
            while (newText.contains("  ")) {
                newText = newText.replace("  ", " ")
            }
            if (newText.length < s.toString().length && s.toString().isNotEmpty()) {
                this@collapseSpaces.setText(newText)
                if (s.toString().length - newText.length > 1) {
                    this@collapseSpaces.editText.setSelection(newText.length)
                } else {
                    this@collapseSpaces.editText.setSelection(min(selectionStart, this@collapseSpaces.editText.text?.length ?: 0))
                }
            }
            isUpdating = false
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            if (isUpdating) return
            // The guard keeps the programmatic setText from overwriting the cursor saved for the
            // user's edit.
            selectionStart = this@collapseSpaces.editText.selectionStart
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    })
}
