/*
 * Chooses the cards for a move and hands them to the ViewModel's playCards, always with false as
 * the first argument.
 */
package org.melvorix.bura.presentation.game

class MakeMoveHandler(
    private val autoMove: Boolean,
    private val viewModel: BuraGameViewModel,
) {
    suspend operator fun invoke() = when {
        // A manual move with an empty player hand plays nothing and only marks the game active
        // again.
        !autoMove && viewModel.playerHand.cards.isEmpty() ->
            viewModel.updateActiveGame(true)
        else ->
            viewModel.playCards(
                false,
                when {
                    // An auto move plays the cards that chooseAutoMove picks from the bot hand
                    // instead of the player's hand.
                    autoMove ->
                        viewModel.botHand.cards.chooseAutoMove().cards
                    else ->
                        viewModel.playerHand.cards
                },
            )
    }
}
