/*
 * Take money errors use handleGameError, like the bet setting handler and unlike the in-game
 * handlers.
 */
package org.melvorix.west_gold.presentation.game

@Suppress("NOTHING_TO_INLINE")
internal inline fun WestGoldGameViewModel.OnTakeMoneyErrorHandler(): (Throwable) -> Unit =
    this::handleGameError
