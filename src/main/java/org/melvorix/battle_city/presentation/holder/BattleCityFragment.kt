/*
 * Plugs Battle City into the shared choice-game holder with its game type, its art and its
 * three-wall game fragment.
 */
package org.melvorix.battle_city.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.battle_city.presentation.game.BattleCityGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.BattleCityImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Battle City in the games holder. */
class BattleCityFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.BATTLE_CITY

    override fun art() = BattleCityImageDali()

    /**
     * A new game fragment on each call.
     */
    override fun createGameFragment() = BattleCityGameFragment()

    companion object {
        // Builds the holder with the given game bonus set on it through setGameBonus.
        fun newInstance(gameBonus: GameBonus): BattleCityFragment = BattleCityFragment().apply { setGameBonus(gameBonus) }
    }
}
