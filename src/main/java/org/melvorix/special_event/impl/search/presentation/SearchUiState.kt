package org.melvorix.special_event.impl.search.presentation

import org.melvorix.special_event.impl.search.presentation.adapters.filters.FilterUiModel
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem

sealed interface SearchUiState {

    /** No query: the nearest and live games, with the sport filters. */
    data class Content(val searchItems: List<AdapterItem>, val filters: List<FilterUiModel>) : SearchUiState

    data class Empty(val informRes: Int) : SearchUiState

    data class Results(val searchItems: List<AdapterItem>) : SearchUiState

    data object Loading : SearchUiState

    /** [subtitle]: the retry button's text. */
    data class Error(val title: Int, val subtitle: Int, val countDownTimeMillis: Long) : SearchUiState
}
