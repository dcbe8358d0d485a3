/*
 * Error callback whose only effect is printing the throwable's stack trace.
 */
package org.melvorix.card_war.presentation.game

private object HandleGameErrorPrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
