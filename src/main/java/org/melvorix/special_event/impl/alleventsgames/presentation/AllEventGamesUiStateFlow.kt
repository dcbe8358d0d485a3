/*
 * Turns each screen state emitted upstream into a UI state, adding the view model's current sport
 * id and champ filter. The filter is read again on every upstream emission, so a change to the
 * filter alone emits nothing until the next state arrives.
 */
package org.melvorix.special_event.impl.alleventsgames.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import uimodel.AllEventGamesUiState
import uimapper.UiStateMapper
import org.melvorix.special_event.impl.alleventsgames.presentation.model.AllEventGamesStateModel

/**
 * Преобразует состояние экрана в UI-состояние с учётом выбранного чемпионата.
 */
internal class AllEventGamesUiStateFlow(
    private val upstream: Flow<AllEventGamesStateModel>,
    private val viewModel: AllEventGamesViewModel,
) : Flow<AllEventGamesUiState> {
    override suspend fun collect(collector: FlowCollector<AllEventGamesUiState>) {
        upstream.collect { state ->
            val currentFilter = viewModel.getChampFilterState()
            // This is the champ whose id equals the selected id. If none matches, for example when
            // no champ has that id, both banner flags below fall back to false.
            val currentFilterItem = currentFilter.champs.firstOrNull { it.id == currentFilter.selectedId }
            collector.emit(
                UiStateMapper.map(
                    state = state,
                    currentSportId = viewModel.getSportId(),
                    currentBannerPosition = viewModel.getChampFilterState().selectedId,
                    isCurrentBannerFavorite = currentFilterItem?.isFavourite ?: false,
                    isCurrentBannerNotify = currentFilterItem?.hasNotification ?: false,
                )
            )
        }
    }
}
