/*
 * Adapts a no-argument action into an error callback, discarding the error and message.
 */
package org.melvorix.special_event.impl.my_games.presentation

internal class OnHandleErrorAction(
    private val action: () -> Unit,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        action()
    }
}
