/*
 * Suspending block that emits the open-one-click-settings event on the model's single-event
 * stream, ignoring its scope.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import event.Event
import kotlinx.coroutines.CoroutineScope

class OnOneClickSettingsClickedEvent(private val model: BetConstructorBetsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.singleEvent.emit(Event.OpenOneClickSettings)
    }
}
