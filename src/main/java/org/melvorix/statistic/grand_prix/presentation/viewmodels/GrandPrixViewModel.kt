package org.melvorix.statistic.grand_prix.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.statistic.grand_prix.data.GrandPrixRepository
import org.melvorix.statistic.grand_prix.data.GrandPrixResults

/** The results of the game [gameId]'s Grand Prix in the picked season (at first the latest); a pick loads them again. */
class GrandPrixViewModel(
    private val gameId: String,
    private val repository: GrandPrixRepository,
) : ViewModel() {

    private var season: Int? = null
    private val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> get() = mutableState

    init {
        load()
    }

    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            mutableState.value = try {
                State.Content(repository.getResults(gameId, season))
            } catch (e: Exception) {
                State.Error
            }
        }
    }

    fun onSeasonSelected(seasonId: Int) {
        season = seasonId
        load()
    }

    sealed interface State {
        data object Loading : State
        data object Error : State
        class Content(val results: GrandPrixResults) : State
    }
}
