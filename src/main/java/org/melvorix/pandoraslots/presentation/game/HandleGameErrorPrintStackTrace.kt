/*
 * Prints the throwable's stack trace to standard error and nothing more.
 */
package org.melvorix.pandoraslots.presentation.game

object HandleGameErrorPrintStackTrace : (Throwable) -> Unit {
    override operator fun invoke(p1: Throwable) = p1.printStackTrace()
}
