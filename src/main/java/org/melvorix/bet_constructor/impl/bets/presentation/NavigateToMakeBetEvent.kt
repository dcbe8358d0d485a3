/*
 * Suspending block that emits a navigate-to-make-bet event with a computed flag.
 */
package org.melvorix.bet_constructor.impl.bets.presentation

import event.Event
import kotlinx.coroutines.CoroutineScope

class NavigateToMakeBetEvent(private val model: BetConstructorBetsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The flag is true only outside demo mode with an authorized user; in demo mode user info
        // is never read.
        model.singleEvent.emit(Event.NavigateToMakeBet(!model.isDemoMode.invoke() && model.userProvider.invoke().getUserInfo().isAuthorized()))
    }
}
