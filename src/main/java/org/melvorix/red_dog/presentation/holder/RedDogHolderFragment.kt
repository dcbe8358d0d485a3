/*
 * Places Red Dog in the choice-game holder. The holder gets the game type, its art and the inner
 * game fragment from these overrides.
 */
package org.melvorix.red_dog.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.RedDogImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.red_dog.presentation.game.RedDogGameFragment

/** Red Dog in the games holder. */
class RedDogHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.RED_DOG

    override fun art() = RedDogImageDali()

    /**
     * Returns a new game fragment on every call.
     */
    override fun createGameFragment() = RedDogGameFragment()

    companion object {
        // Sets the game bonus on the new holder before it is returned.
        fun newInstance(gameBonus: GameBonus): RedDogHolderFragment = RedDogHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
