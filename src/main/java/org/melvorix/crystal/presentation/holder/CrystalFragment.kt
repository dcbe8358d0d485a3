package org.melvorix.crystal.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.crystal.presentation.game.CrystalRoundFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CrystalImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Crystal in the games holder. */
class CrystalFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.CRYSTAL

    override fun art() = CrystalImageDali()

    override fun createGameFragment() = CrystalRoundFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): CrystalFragment = CrystalFragment().apply { setGameBonus(gameBonus) }
    }
}
