package org.melvorix.keno.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.keno.presentation.game.KenoNumbersFragment

/** Keno in the games holder. */
class KenoFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.KENO

    override fun art() = null

    override fun createGameFragment() = KenoNumbersFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): KenoFragment = KenoFragment().apply { setGameBonus(gameBonus) }
    }
}
