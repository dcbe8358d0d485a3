package org.melvorix.core.presentation.menu.bet.bet_button.delay

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.melvorix.core.domain.BaseGameCommand
import org.melvorix.core.domain.GamesInteractor

/**
 * The bet button: a tap sends the bet sum of the bet panel on the chosen account to the game. While
 * a round runs the delay is on ([ViewAction.SetEnabled] true) and the button is off.
 */
class OnexGameDelayBetButtonViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val interactor: GamesInteractor
) : ViewModel() {

    fun viewActions(): Flow<ViewAction> = interactor.gameInProgress().map { ViewAction.SetEnabled(it) }

    fun onBetClick() {
        viewModelScope.launch {
            interactor.addCommand(
                BaseGameCommand.BetSetCommand(interactor.betSum(), interactor.activeBalance().value.id)
            )
        }
    }

    sealed interface ViewAction {
        data class SetEnabled(val enabled: Boolean) : ViewAction
    }
}
