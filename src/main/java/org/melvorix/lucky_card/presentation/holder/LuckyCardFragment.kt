package org.melvorix.lucky_card.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.lucky_card.presentation.game.LuckyCardChoiceFragment

/** Lucky Card in the games holder. */
class LuckyCardFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.LUCKY_CARD

    override fun art(): BaseImageDali? = null

    override fun createGameFragment() = LuckyCardChoiceFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): LuckyCardFragment = LuckyCardFragment().apply { setGameBonus(gameBonus) }
    }
}
