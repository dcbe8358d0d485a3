/*
 * Error callback that does nothing except print the stack trace.
 */
package org.melvorix.card_war.presentation.game

private object WinBetClearedErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
