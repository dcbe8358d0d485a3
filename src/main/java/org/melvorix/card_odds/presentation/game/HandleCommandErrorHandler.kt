/*
 * Error callback that only prints the throwable's stack trace to standard error.
 */
package org.melvorix.card_odds.presentation.game

private object HandleCommandErrorHandler : (Throwable) -> Unit {
    override fun invoke(params: Throwable) {
        params.printStackTrace()
    }
}
