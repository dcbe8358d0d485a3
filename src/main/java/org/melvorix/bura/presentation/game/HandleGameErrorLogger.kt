/*
 * Stateless error callback that prints the stack trace of whatever throwable it is given.
 */
package org.melvorix.bura.presentation.game

object HandleGameErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) =
        throwable.printStackTrace()
}
