/*
 * Bet setting errors go to handleGameError, not handleInGameError, via a bound reference.
 */
package org.melvorix.west_gold.presentation.game

@Suppress("NOTHING_TO_INLINE")
internal inline fun WestGoldGameViewModel.OnBetSetCommandErrorHandler(): (Throwable) -> Unit =
    this::handleGameError
