/*
 * Prints the given throwable's stack trace to standard error, nothing else.
 */
package org.melvorix.pandoraslots.presentation.game

object OnBonusGameCoinAddedPrintStackTrace : (Throwable) -> Unit {
    override operator fun invoke(throwable: Throwable) = throwable.printStackTrace()
}
