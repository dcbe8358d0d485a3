/*
 * Prints the stack trace of the throwable captured at construction and ignores the throwable
 * passed to invoke.
 */
package org.melvorix.bura.presentation.game

class HandleBuraErrorLogger(
    private val throwable: Throwable,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) =
        throwable.printStackTrace()
}
