/*
 * Holds the group filter sheet's working copy of the filters in a StateFlow. receiveFilters
 * replaces the copy, onFilterSelected flips every entry with the tapped title, and selectedFilters
 * returns the ticked ones, which is the shape StageTableViewModel.applyFilters takes.
 */
package org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.model.GroupFilterUiModel

/** The group filter sheet's working selection: a tap on a group turns it on or off. */
class StageGroupFilterViewModel : ViewModel() {

    private val state = MutableStateFlow(UiState(emptyList()))

    fun uiState(): Flow<UiState> = state

    fun receiveFilters(filters: List<GroupFilterUiModel>) {
        state.value = UiState(filters)
    }

    fun onFilterSelected(filter: GroupFilterUiModel) {
        // Matches by title, so two groups that share a title flip together.
        state.value = UiState(state.value.filters.map { if (it.title == filter.title) it.copy(isSelected = !it.isSelected) else it })
    }

    fun selectedFilters(): List<GroupFilterUiModel> = state.value.filters.filter { it.isSelected }

    data class UiState(val filters: List<GroupFilterUiModel>)
}
