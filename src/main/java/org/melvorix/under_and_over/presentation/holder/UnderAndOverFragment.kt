/*
 * Hooks Under and Over 7 into the choice-game holder with its game type, no art, and the game
 * fragment to show.
 */
package org.melvorix.under_and_over.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.under_and_over.presentation.game.UnderAndOverGameFragment

/** Under and Over 7 in the games holder. */
class UnderAndOverFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.UNDER_AND_OVER_7

    override fun art(): BaseImageDali? = null

    override fun createGameFragment() = UnderAndOverGameFragment()

    companion object {
        // The game bonus is passed through setGameBonus on the new fragment before it is returned.
        fun newInstance(gameBonus: GameBonus): UnderAndOverFragment = UnderAndOverFragment().apply { setGameBonus(gameBonus) }
    }
}
