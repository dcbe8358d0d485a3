/*
 * Error callback that prints the received throwable's stack trace to standard error.
 */
package org.melvorix.seabattle.presentation.game

internal object HandleCommandErrorPrinter : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
