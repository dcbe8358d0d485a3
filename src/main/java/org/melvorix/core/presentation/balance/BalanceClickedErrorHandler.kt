/*
 * Passes any throwable to the view model's handleGameError, so this failure shares one handling
 * path.
 */
package org.melvorix.core.presentation.balance

internal class BalanceClickedErrorHandler(private val receiver: OnexGameBalanceViewModel) : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        receiver.handleGameError(throwable)
    }
}
