/*
 * When updating the games work status fails, prints the stack trace of the error passed to invoke.
 */
package org.melvorix.top.impl.presentation

internal class UpdateGamesWorkStatusErrorHandler(
    private val throwable: Throwable
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, m: String) {
        error.printStackTrace()
    }
}
