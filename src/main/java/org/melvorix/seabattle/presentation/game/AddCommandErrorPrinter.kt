/*
 * Error callback that writes the given throwable's stack trace to standard error.
 */
package org.melvorix.seabattle.presentation.game

internal object AddCommandErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
