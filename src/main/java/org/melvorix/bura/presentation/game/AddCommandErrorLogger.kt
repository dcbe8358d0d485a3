/*
 * Stateless error callback that prints the stack trace of whatever throwable it receives.
 */
package org.melvorix.bura.presentation.game

object AddCommandErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
