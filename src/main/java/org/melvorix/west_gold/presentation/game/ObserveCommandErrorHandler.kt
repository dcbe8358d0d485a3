/*
 * Suspending wrapper that passes the throwable straight to handleInGameError and returns its
 * result.
 */
package org.melvorix.west_gold.presentation.game

internal suspend fun WestGoldGameViewModel.`ObserveCommandErrorHandler`(throwable: Throwable) = handleInGameError(
    throwable
)
