/*
 * Error callback that only prints the stack trace it receives.
 */
package org.melvorix.card_war.presentation.game

private object WinBetSelectedErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
