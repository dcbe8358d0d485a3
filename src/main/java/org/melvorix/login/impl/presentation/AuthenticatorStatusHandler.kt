/*
 * Maps each authenticator socket event onto the confirmation view model: a confirmed status passes
 * its code on, a rejection or any unlisted status becomes a screen event, and three statuses are
 * ignored.
 */
package org.melvorix.login.impl.presentation

import authenticator.AuthenticatorEvent
import org.melvorix.domain.authenticator.models.SocketStatus

internal class AuthenticatorStatusHandler(private val model: ConfirmationNewPlaceViewModel) {
    suspend fun handle(event: AuthenticatorEvent) {
        when(event.status) {
            SocketStatus.Confirmed -> model.processConfirmedCode(event.code)
            SocketStatus.Rejected -> model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.AuthenticatorRejectedEvent)
            SocketStatus.Reconnected -> Unit
            SocketStatus.Created -> Unit
            SocketStatus.OperationCreated -> Unit
            else -> model.screenEvents.send(ConfirmationNewPlaceViewModel.ScreenEvent.ShowStatusError(event.reason))
        }
        // This runs after every branch, including the ignored statuses.
        model.updateLoading(true)
    }
}
