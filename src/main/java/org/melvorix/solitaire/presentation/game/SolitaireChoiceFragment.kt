package org.melvorix.solitaire.presentation.game

import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Solitaire (clock patience): the server lays the deck out in thirteen piles and turns cards until the fourth king;
 * shown are the ranks whose four cards were all turned; the game is won when every card is.
 */
class SolitaireChoiceFragment : ChoiceGameFragment() {

    override val game = "Solitaire"

    override val options = CardFaces.all

    override val pick = false
}
