/*
 * Resets the view model's games state to ScreenState.Idle each time it is invoked.
 */
package org.melvorix.casino_popular.impl.presentation

import content.ContentState as ScreenState

internal class SetGamesStateAction(private val model: PopularVirtualViewModel) : () -> Unit {
    override fun invoke() {
        model.gamesState.value = ScreenState.Idle
    }
}
