package org.melvorix.pharaohs_kingdom.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.pharaohs_kingdom.presentation.game.PharaohsKingdomRoundFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.PharaohsKingdomImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Pharaoh's Kingdom in the games holder. */
class PharaohsKingdomFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.PHARAOHS_KINGDOM

    override fun art() = PharaohsKingdomImageDali()

    override fun createGameFragment() = PharaohsKingdomRoundFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): PharaohsKingdomFragment = PharaohsKingdomFragment().apply { setGameBonus(gameBonus) }
    }
}
