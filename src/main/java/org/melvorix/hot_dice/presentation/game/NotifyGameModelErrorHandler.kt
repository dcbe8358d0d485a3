/*
 * Error callback that prints the throwable's stack trace and does nothing else.
 */
package org.melvorix.hot_dice.presentation.game

private object NotifyGameModelErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
