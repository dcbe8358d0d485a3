/*
 * Prints any throwable's stack trace to standard error and does nothing else.
 */
package org.melvorix.pandoraslots.presentation.game

object AddCommandPrintStackTrace : (Throwable) -> Unit {
    override operator fun invoke(p1: Throwable) = p1.printStackTrace()
}
