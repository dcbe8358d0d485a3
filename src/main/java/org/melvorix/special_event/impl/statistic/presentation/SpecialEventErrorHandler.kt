/*
 * Calls onFailure for any error and drops the Throwable and message, so every failure takes one
 * path.
 */
package org.melvorix.special_event.impl.statistic.presentation

public class SpecialEventErrorHandler(
    private val onFailure: () -> Unit,
) : (Throwable, String) -> Unit {
    override fun invoke(error: Throwable, message: String) {
        onFailure()
    }
}
