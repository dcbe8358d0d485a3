/*
 * Suspending block that emits a snack-bar event carrying the given default error message through
 * the model's single-event stream; the scope argument is unused.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import event.Event
import kotlinx.coroutines.CoroutineScope

class EmitDefaultErrorMessageEvent(private val model: BetConstructorBetsViewModel, private val defaultErrorMessage: String) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.singleEvent.emit(Event.ShowSnackBar(defaultErrorMessage))
    }
}
