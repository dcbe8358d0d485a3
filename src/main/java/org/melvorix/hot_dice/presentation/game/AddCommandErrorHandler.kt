/*
 * Error callback that only prints the throwable's stack trace and never rethrows it.
 */
package org.melvorix.hot_dice.presentation.game

private object AddCommandErrorHandler : (Throwable) -> Unit {

    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
