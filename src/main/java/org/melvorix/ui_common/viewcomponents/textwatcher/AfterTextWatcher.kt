/*
 * Adapts TextWatcher to one lambda run after each edit; the other two callbacks do nothing.
 */
package org.melvorix.ui_common.viewcomponents.textwatcher

import android.text.Editable
import android.text.TextWatcher

/**
 * A text watcher for the text after each change.
 */
class AfterTextWatcher(private val afterTextChanged: (Editable?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    /**
     * The property shares this method's name, so invoke is used to reach the lambda instead of
     * recursing.
     */
    override fun afterTextChanged(s: Editable?) = afterTextChanged.invoke(s)
}
