/*
 * Puts Yahtzee into the choice-game holder by giving it the game type, the art and the game
 * fragment.
 */
package org.melvorix.yahtzee.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.YahtzeeImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.yahtzee.presentation.game.YahtzeeGameFragment

/** Yahtzee in the games holder. */
class YahtzeeFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.YAHTZEE

    override fun art() = YahtzeeImageDali()

    /**
     * Each call makes a new YahtzeeGameFragment.
     */
    override fun createGameFragment() = YahtzeeGameFragment()

    companion object {
        // The bonus is set inside apply, so the holder is returned with it.
        fun newInstance(gameBonus: GameBonus): YahtzeeFragment = YahtzeeFragment().apply { setGameBonus(gameBonus) }
    }
}
