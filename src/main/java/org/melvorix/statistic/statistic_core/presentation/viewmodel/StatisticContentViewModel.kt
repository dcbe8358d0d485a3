/*
 * Keeps a screen's single server value in a StateFlow as Loading, Content or Error. Subclasses
 * supply fetch(), and a caller must call load(), since nothing here starts it on creation.
 */
package org.melvorix.statistic.statistic_core.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A statistic screen's one value from the server: loading, then its content or the error; [load] fetches it again. */
abstract class StatisticContentViewModel<T> : ViewModel() {

    private val mutableState = MutableStateFlow<State<T>>(State.Loading)
    val state: StateFlow<State<T>> get() = mutableState

    protected abstract suspend fun fetch(): T

    /**
     * Each call starts a new coroutine without cancelling the previous one, so when loads overlap,
     * the one that finishes last sets the state.
     */
    fun load() {
        mutableState.value = State.Loading
        viewModelScope.launch {
            mutableState.value = try {
                State.Content(fetch())
            } catch (e: Exception) {
                State.Error
            }
        }
    }

    sealed interface State<out T> {
        data object Loading : State<Nothing>
        data object Error : State<Nothing>
        class Content<T>(val value: T) : State<T>
    }
}
