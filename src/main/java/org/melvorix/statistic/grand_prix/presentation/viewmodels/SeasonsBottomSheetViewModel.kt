/*
 * Loads a game's Grand Prix seasons once and maps each one to an id-and-name row model for the
 * seasons sheet.
 */
package org.melvorix.statistic.grand_prix.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.melvorix.statistic.grand_prix.data.GrandPrixRepository
import org.melvorix.statistic.grand_prix.presentation.adapters.models.SeasonAdapterUiModel

/** The Grand Prix seasons of the game [gameId] of sport [sportId]; none when they could not be loaded. */
class SeasonsBottomSheetViewModel(gameId: String, sportId: Long, repository: GrandPrixRepository) : ViewModel() {

    /**
     * The load starts only when the first collector arrives and its result is kept in
     * viewModelScope. Any failure is caught and emitted as an empty list, the same as the initial
     * value, so an error and a game with no seasons look the same to the sheet.
     */
    private val seasons: StateFlow<List<SeasonAdapterUiModel>> =
        flow { emit(repository.getSeasons(gameId, sportId).map { SeasonAdapterUiModel(it.id, it.name) }) }
            .catch { emit(emptyList()) }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    fun seasons(): StateFlow<List<SeasonAdapterUiModel>> = seasons
}
