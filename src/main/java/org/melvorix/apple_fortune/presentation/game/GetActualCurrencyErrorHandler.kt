/*
 * Each throwable goes to handleAppleFortuneError on the model bound at construction.
 */
package org.melvorix.apple_fortune.presentation.game

private class GetActualCurrencyErrorHandler(
    model: AppleFortuneGameViewModel
) : (Throwable) -> Unit by model::handleAppleFortuneError
