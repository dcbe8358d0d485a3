/*
 * Fetches the player's record once, with no season or match type given, and keeps only its match
 * types as rows to pick.
 */
package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.match_types

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLossesRepository

/** The match types the player [playerId] has records in; none when they could not be loaded. */
class MatchTypesBottomSheetViewModel(playerId: String, repository: WinsAndLossesRepository) : ViewModel() {

    /**
     * Runs when first collected and stays shared for the view model's life. The value is an empty
     * list both before the answer arrives and after a failure.
     */
    val matchTypes: StateFlow<List<MatchTypeAdapterUiModel>> =
        flow { emit(repository.getWinsAndLosses(playerId).matchTypes.map { MatchTypeAdapterUiModel(it.id, it.name) }) }
            .catch { emit(emptyList()) }
            .stateIn(viewModelScope, SharingStarted.Lazily, emptyList())
}
