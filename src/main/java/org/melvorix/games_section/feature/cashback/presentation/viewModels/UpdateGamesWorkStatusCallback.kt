package org.melvorix.games_section.feature.cashback.presentation.viewModels

/**
 * Takes an error and a message and does nothing with either.
 */
private object UpdateGamesWorkStatusCallback : (Throwable, String) -> Unit {
    override fun invoke(p1: Throwable, p2: String) = Unit
}
