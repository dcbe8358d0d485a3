/*
 * Error callback whose only action is printing the throwable's stack trace.
 */
package org.melvorix.solitaire.presentation.game

object AddCommandErrorPrinter : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
