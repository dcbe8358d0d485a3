/*
 * Error callback that prints the stack trace and takes no further action.
 */
package org.melvorix.card_war.presentation.game

private object DrawBetClearedErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
