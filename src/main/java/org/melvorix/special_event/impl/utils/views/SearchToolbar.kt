/*
 * A toolbar that holds a single-line search field with the search action on the keyboard. Text
 * watchers, the first-focus callback and focus clearing all go to that field.
 */
package org.melvorix.special_event.impl.utils.views

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.google.android.material.appbar.MaterialToolbar
import org.melvorix.client1.R

/** A toolbar whose title is a search field. */
class SearchToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle,
) : MaterialToolbar(context, attrs, defStyleAttr) {

    private val input = EditText(context).apply {
        id = R.id.searchInput
        hint = context.getString(R.string.special_event_search)
        isSingleLine = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    init {
        // The field fills the toolbar's width.
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun addSearchTextWatcher(watcher: TextWatcher) = input.addTextChangedListener(watcher)

    fun removeSearchTextWatcher(watcher: TextWatcher) = input.removeTextChangedListener(watcher)

    /** [callback] runs the first time the field takes the focus. */
    fun setSearchFirstClickCallback(callback: () -> Unit) {
        // The flag is kept per call, so setting a new callback replaces the listener and fires
        // again on the next focus.
        var first = true
        input.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && first) {
                first = false
                callback()
            }
        }
    }

    override fun clearFocus() {
        // The field gives up focus before the toolbar itself does.
        input.clearFocus()
        super.clearFocus()
    }
}
