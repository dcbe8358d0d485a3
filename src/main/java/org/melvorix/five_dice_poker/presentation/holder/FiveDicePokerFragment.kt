/*
 * Holds Five Dice Poker in the games holder by giving the base class the game's type, its art and
 * the inner game fragment.
 */
package org.melvorix.five_dice_poker.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.FiveDicePokerImageDali
import org.melvorix.five_dice_poker.presentation.game.FiveDicePokerGameFragment
import org.melvorix.games_section.api.models.GameBonus

/** Five Dice Poker in the games holder. */
class FiveDicePokerFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.FIVE_DICE_POKER

    override fun art() = FiveDicePokerImageDali()

    override fun createGameFragment() = FiveDicePokerGameFragment()

    companion object {
        // Built through the no-argument constructor, then the bonus is handed to the base holder
        // with setGameBonus.
        fun newInstance(gameBonus: GameBonus): FiveDicePokerFragment = FiveDicePokerFragment().apply { setGameBonus(gameBonus) }
    }
}
