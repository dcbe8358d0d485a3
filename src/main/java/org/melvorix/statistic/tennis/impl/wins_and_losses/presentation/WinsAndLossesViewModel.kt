package org.melvorix.statistic.tennis.impl.wins_and_losses.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLosses
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLossesRepository

/**
 * The wins and losses of the tennis player [playerId] in the picked season and match type (at
 * first the latest season, all types); picking either loads them again.
 */
class WinsAndLossesViewModel(
    private val playerId: String,
    private val repository: WinsAndLossesRepository,
) : ViewModel() {

    private var season: Int? = null
    private var matchType: Int? = null
    private val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> get() = mutableState

    init {
        load()
    }

    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            mutableState.value = try {
                State.Content(repository.getWinsAndLosses(playerId, season, matchType))
            } catch (e: Exception) {
                State.Error
            }
        }
    }

    fun onSeasonSelected(seasonId: Int) {
        season = seasonId
        load()
    }

    fun onMatchTypeSelected(type: Int) {
        matchType = type
        load()
    }

    sealed interface State {
        data object Loading : State
        data object Error : State
        class Content(val record: WinsAndLosses) : State
    }
}
