/*
 * Error callback that prints the throwable's stack trace and does nothing else.
 */
package org.melvorix.west_gold.presentation.game

internal object AddCommandErrorPrinter : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = e.printStackTrace()
}
