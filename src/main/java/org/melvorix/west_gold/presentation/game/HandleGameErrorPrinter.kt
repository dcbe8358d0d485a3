/*
 * Prints the throwable's stack trace and does nothing else, like AddCommandErrorPrinter.
 */
package org.melvorix.west_gold.presentation.game

internal object HandleGameErrorPrinter : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = e.printStackTrace()
}
