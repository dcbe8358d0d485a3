/*
 * Error callback whose only effect is printing the throwable's stack trace.
 */
package org.melvorix.hot_dice.presentation.game

private object NotifyGameStateErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
