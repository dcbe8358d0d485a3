package org.melvorix.bura.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.bura.presentation.game.BuraGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.BuraImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Bura in the games holder. */
class BuraFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.BURA

    override fun art() = BuraImageDali()

    override fun createGameFragment() = BuraGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): BuraFragment = BuraFragment().apply { setGameBonus(gameBonus) }
    }
}
