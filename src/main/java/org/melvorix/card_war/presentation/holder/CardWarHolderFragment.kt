package org.melvorix.card_war.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.card_war.presentation.game.CardWarChoiceFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CardWarImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Card War in the games holder. */
class CardWarHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.WAR

    override fun art() = CardWarImageDali()

    override fun createGameFragment() = CardWarChoiceFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): CardWarHolderFragment = CardWarHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
