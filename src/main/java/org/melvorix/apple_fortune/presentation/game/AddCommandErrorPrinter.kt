/*
 * An error callback that only prints the throwable's stack trace.
 */
package org.melvorix.apple_fortune.presentation.game

private object AddCommandErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
