/*
 * Game step errors go to handleGameError through a reference bound to this view model.
 */
package org.melvorix.west_gold.presentation.game

@Suppress("NOTHING_TO_INLINE")
internal inline fun WestGoldGameViewModel.OnTakingGameStepErrorHandler(): (Throwable) -> Unit =
    this::handleGameError
