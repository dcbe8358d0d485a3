package org.melvorix.red_dog.presentation.game

import org.melvorix.core.presentation.choice.CardFaces
import org.melvorix.core.presentation.choice.ChoiceGameFragment

/**
 * Red Dog: the server turns two cards and a third; it pays when the third falls between the first two, the more
 * the closer they lie; a pair with a third alike pays most.
 */
class RedDogGameFragment : ChoiceGameFragment() {

    override val game = "RedDog"

    override val options = CardFaces.all

    override val pick = false
}
