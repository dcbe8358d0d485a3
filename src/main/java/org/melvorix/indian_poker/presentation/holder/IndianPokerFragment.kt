/*
 * Plugs Indian Poker into the choice-game holder by naming its game type, art and game fragment.
 * newInstance hands the bonus to the holder fragment.
 */
package org.melvorix.indian_poker.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.IndianPokerImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.indian_poker.presentation.game.IndianPokerGameFragment

/** Indian Poker in the games holder. */
class IndianPokerFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.INDIAN_POKER

    override fun art() = IndianPokerImageDali()

    override fun createGameFragment() = IndianPokerGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): IndianPokerFragment = IndianPokerFragment().apply { setGameBonus(gameBonus) }
    }
}
