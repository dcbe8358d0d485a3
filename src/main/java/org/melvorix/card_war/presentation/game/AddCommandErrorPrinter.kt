/*
 * Error callback that prints the throwable's stack trace and does nothing more.
 */
package org.melvorix.card_war.presentation.game

private object AddCommandErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
