/*
 * Turns a no-argument callback into a (Throwable, String) handler that ignores both arguments.
 */
package org.melvorix.special_event.impl.statistic.presentation

public class ActionErrorHandler(
    private val action: () -> Unit,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        action()
    }
}
