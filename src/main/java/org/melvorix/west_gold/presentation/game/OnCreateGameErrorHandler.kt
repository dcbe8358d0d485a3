/*
 * Bound reference that sends game creation errors to handleInGameError, inlined at each call site.
 */
package org.melvorix.west_gold.presentation.game

@Suppress("NOTHING_TO_INLINE")
internal inline fun WestGoldGameViewModel.OnCreateGameErrorHandler(): (Throwable) -> Unit =
    this::handleInGameError
