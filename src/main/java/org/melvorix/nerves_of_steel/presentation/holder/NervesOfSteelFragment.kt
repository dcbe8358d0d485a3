package org.melvorix.nerves_of_steel.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.nerves_of_steel.presentation.game.NervesOfSteelGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.NervesOfStealImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Nerves of Steel in the games holder. */
class NervesOfSteelFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.NERVES_OF_STEEL

    override fun art() = NervesOfStealImageDali()

    override fun createGameFragment() = NervesOfSteelGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): NervesOfSteelFragment = NervesOfSteelFragment().apply { setGameBonus(gameBonus) }
    }
}
