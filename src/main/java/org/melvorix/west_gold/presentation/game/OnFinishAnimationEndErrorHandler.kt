/*
 * Finish animation errors are routed to handleInGameError through this bound function reference.
 */
package org.melvorix.west_gold.presentation.game

@Suppress("NOTHING_TO_INLINE")
internal inline fun WestGoldGameViewModel.OnFinishAnimationEndErrorHandler(): (Throwable) -> Unit =
    this::handleInGameError
