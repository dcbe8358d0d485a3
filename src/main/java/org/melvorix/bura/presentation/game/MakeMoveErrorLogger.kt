/*
 * Error callback that only prints the received throwable's stack trace.
 */
package org.melvorix.bura.presentation.game

object MakeMoveErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
