/*
 * Loads a race's runners from the repository when created and on each load() call. It publishes
 * Loading, then Empty, Content or Error, through a state flow that the fragment collects.
 */
package org.melvorix.statistic.horses_race_runners.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import runnersmodel.HorsesRunnerModel
import runnersrepository.HorsesRunnersRepository

/** A horse race's runners by saddle number. */
class HorsesRunnersViewModel(
    private val gameId: Long,
    private val repository: HorsesRunnersRepository,
) : ViewModel() {

    private val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> get() = mutableState

    init {
        load()
    }

    /**
     * Sets Loading synchronously before launching, so a retry shows progress at once. A load still
     * running is not cancelled, and whichever finishes last sets the state.
     */
    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            mutableState.value = try {
                // The game id is passed to the repository as a string, and an empty list becomes
                // Empty rather than an empty Content.
                repository.getHorsesRunnersData(gameId.toString()).let { if (it.isEmpty()) State.Empty else State.Content(it) }
            } catch (e: Exception) {
                State.Error
            }
        }
    }

    sealed interface State {
        data object Loading : State
        data object Error : State
        data object Empty : State
        data class Content(val runners: List<HorsesRunnerModel>) : State
    }
}
