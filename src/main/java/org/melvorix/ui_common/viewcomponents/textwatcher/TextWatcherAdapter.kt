package org.melvorix.ui_common.viewcomponents.textwatcher

import android.text.Editable
import android.text.TextWatcher

/** A TextWatcher that only hears each change of the text (text, start, before, count). */
class TextWatcherAdapter(private val onTextChanged: (CharSequence?, Int, Int, Int) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onTextChanged.invoke(s, start, before, count)

    override fun afterTextChanged(s: Editable?) = Unit
}
