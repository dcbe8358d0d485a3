/*
 * Error callback that prints the thrown error's stack trace and returns nothing.
 */
package org.melvorix.special_event.impl.my_games.presentation

internal object SendEventErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
