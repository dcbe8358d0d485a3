/*
 * Wraps a plain error callback so suspending code can call it, passing each error straight
 * through.
 */
package org.melvorix.registration.impl.presentation.registration

internal class CaptchaFlowErrorHandler(
    private val handleError: (Throwable) -> Unit
) {

    suspend operator fun invoke(e: Throwable) {
        handleError(e)
    }
}
