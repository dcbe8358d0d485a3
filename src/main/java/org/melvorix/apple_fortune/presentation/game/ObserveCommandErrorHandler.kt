/*
 * A suspending error callback, callable from coroutines, that forwards each throwable to the
 * model's handleAppleFortuneError.
 */
package org.melvorix.apple_fortune.presentation.game

private class ObserveCommandErrorHandler(
    private val model: AppleFortuneGameViewModel
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        model.handleAppleFortuneError(e)
    }
}
