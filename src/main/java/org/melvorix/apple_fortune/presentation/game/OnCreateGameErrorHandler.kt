/*
 * Delegates each throwable to the given model's handleAppleFortuneError through a function
 * reference.
 */
package org.melvorix.apple_fortune.presentation.game

private class OnCreateGameErrorHandler(
    model: AppleFortuneGameViewModel
) : (Throwable) -> Unit by model::handleAppleFortuneError
