/*
 * Error callback that only prints the throwable's stack trace to standard error.
 */
package org.melvorix.hot_dice.presentation.game

private object ConnectionFoundErrorHandler : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
