package org.melvorix.ui_common.viewcomponents.views.search

import androidx.appcompat.widget.SearchView

/** Each change of the query goes to [onQueryChanged]; submitting runs [onSubmit]. */
class SimpleSearchViewInputListener(
    private val onQueryChanged: (String) -> Unit,
    private val onSubmit: () -> Unit,
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        onQueryChanged(newText)
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        onSubmit()
        return true
    }
}
