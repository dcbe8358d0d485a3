package org.melvorix.hot_dice.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.HotDiceImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.hot_dice.presentation.game.HotDiceChoiceFragment

/** Hot Dice in the games holder. */
class HotDiceFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.HOT_DICE

    override fun art() = HotDiceImageDali()

    override fun createGameFragment() = HotDiceChoiceFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): HotDiceFragment = HotDiceFragment().apply { setGameBonus(gameBonus) }
    }
}
