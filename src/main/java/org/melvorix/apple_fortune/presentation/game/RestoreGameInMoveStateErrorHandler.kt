/*
 * Delegates each throwable to the given model's handleGameError through a function reference.
 */
package org.melvorix.apple_fortune.presentation.game

private class RestoreGameInMoveStateErrorHandler(
    model: AppleFortuneGameViewModel,
) : (Throwable) -> Unit by model::handleGameError
