package org.melvorix.super_mario.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.super_mario.presentation.game.SuperMarioRoundFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus

/** Super Mario in the games holder; the game draws its own background. */
class SuperMarioFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.MARIO

    override fun art() = null

    override fun createGameFragment() = SuperMarioRoundFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): SuperMarioFragment = SuperMarioFragment().apply { setGameBonus(gameBonus) }
    }
}
