/*
 * Binds the open-cards flag and the player's cards at construction. On invoke it passes both to
 * the ViewModel's make-action use case and returns that use case's result.
 */
package org.melvorix.bura.presentation.game

import card.Card

/**
 * Calls the ViewModel's suspending make-action use case.
 */
class MakeActionLoader(
    private val viewModel: BuraGameViewModel,
    private val openCards: Boolean,
    private val playerCards: List<Card>,
) {
    suspend operator fun invoke() =
        viewModel
            .makeActionUseCase
            .invoke(openCards, playerCards)
}
