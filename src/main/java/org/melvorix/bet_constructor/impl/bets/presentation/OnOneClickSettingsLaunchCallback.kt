/*
 * Non-suspending callback that emits a one-click-settings-unavailable event on the model's
 * single-event stream.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import androidx.lifecycle.viewModelScope
import event.Event
import kotlinx.coroutines.launch

class OnOneClickSettingsLaunchCallback(private val model: BetConstructorBetsViewModel) : () -> Unit {
    override operator fun invoke() {
        // launch bridges to the suspending emit; invoke does not wait for the emission.
        model.viewModelScope.launch {
            model.singleEvent.emit(Event.ShowOneClickSettingsUnavailable)
        }
    }
}
