/*
 * Returns a function reference that sends errors to the view model's handleInGameError.
 */
package org.melvorix.west_gold.presentation.game

@Suppress("NOTHING_TO_INLINE")
internal inline fun WestGoldGameViewModel.GetActualCurrencyErrorHandler(): (Throwable) -> Unit =
    this::handleInGameError
