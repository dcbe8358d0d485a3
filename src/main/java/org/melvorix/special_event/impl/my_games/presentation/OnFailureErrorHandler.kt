/*
 * Adapts a no-argument failure callback into an error callback, discarding both the error and
 * message.
 */
package org.melvorix.special_event.impl.my_games.presentation

internal class OnFailureErrorHandler(
    private val onFailure: () -> Unit,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        onFailure()
    }
}
