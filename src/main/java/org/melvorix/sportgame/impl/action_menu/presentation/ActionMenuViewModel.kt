package org.melvorix.sportgame.impl.action_menu.presentation

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import org.melvorix.client1.R

/** The game page's settings menu: its rows, and what a tapped row asks the sheet to do. */
class ActionMenuViewModel @Inject constructor() : ViewModel() {

    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 1)

    fun getActions(): Flow<List<Action>> = flowOf(Action.entries)

    fun getEvents(): Flow<Event> = events

    fun onActionClicked(action: Action) {
        when (action) {
            Action.MARKETS_SETTINGS -> events.tryEmit(Event.OpenMarketsSettings)
        }
    }

    /** A row of the menu, titled [titleRes]. */
    enum class Action(@StringRes val titleRes: Int) {
        MARKETS_SETTINGS(R.string.sportgame_markets_settings),
    }

    sealed interface Event {
        data object OpenMarketsSettings : Event
        data class ShowMessage(@StringRes val messageRes: Int) : Event
        data object Dismiss : Event
    }
}
