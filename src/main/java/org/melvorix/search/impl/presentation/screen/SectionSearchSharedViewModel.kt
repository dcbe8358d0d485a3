package org.melvorix.search.impl.presentation.screen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The query of the search screen, shared by its tabs: the search field writes it, each tab reads
 * it. A tab may put a query into the field itself (a tapped hint).
 */
class SectionSearchSharedViewModel : ViewModel() {

    private val query = MutableStateFlow("")
    private val fieldText = MutableSharedFlow<String>(replay = 1)

    fun searchQuery(): Flow<String> = query.asStateFlow()

    fun getQueryFlow(): Flow<String> = searchQuery()

    /** Text the search field is to show. */
    fun fieldText(): Flow<String> = fieldText

    /** [text] becomes the query; with [updateField] the search field shows it too. */
    fun setQuery(text: String, updateField: Boolean) {
        query.value = text.trim()
        if (updateField) fieldText.tryEmit(text)
    }

    fun selectHint(title: String) = setQuery(title, true)
}
