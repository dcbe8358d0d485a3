/*
 * Fetches the player's record once, with no season or match type given, and turns its season list,
 * in the order received, into rows to pick.
 */
package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.seasons

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLossesRepository

/** The seasons the player [playerId] played, latest first; none when they could not be loaded. */
class SeasonsBottomSheetViewModel(playerId: String, repository: WinsAndLossesRepository) : ViewModel() {

    /**
     * Loaded once, when first collected. Errors become an empty list, which is also the value
     * while loading.
     */
    val seasons: StateFlow<List<SeasonAdapterUiModel>> =
        flow { emit(repository.getWinsAndLosses(playerId).seasons.map(::SeasonAdapterUiModel)) }
            .catch { emit(emptyList()) }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
