/*
 * Each throwable goes to handleGameError on the model bound at construction.
 */
package org.melvorix.apple_fortune.presentation.game

private class OnBetSetCommandErrorHandler(
    model: AppleFortuneGameViewModel
) : (Throwable) -> Unit by model::handleGameError
