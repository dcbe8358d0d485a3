/*
 * Move animation errors go to handleInGameError, the same target as finish animation errors.
 */
package org.melvorix.west_gold.presentation.game

@Suppress("NOTHING_TO_INLINE")
internal inline fun WestGoldGameViewModel.OnMoveAnimationEndErrorHandler(): (Throwable) -> Unit =
    this::handleInGameError
