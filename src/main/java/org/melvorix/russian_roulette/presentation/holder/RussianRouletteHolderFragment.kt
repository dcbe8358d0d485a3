/*
 * Registers Russian Roulette with the shared choice-game holder. It names the game type, supplies
 * no art, and creates a new RussianRouletteGameFragment as the game content.
 */
package org.melvorix.russian_roulette.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.russian_roulette.presentation.game.RussianRouletteGameFragment

/** Russian Roulette in the games holder. */
class RussianRouletteHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.RUSSIAN_ROULETTE

    override fun art(): BaseImageDali? = null

    override fun createGameFragment() = RussianRouletteGameFragment()

    companion object {
        // The bonus is applied to the holder before the holder is handed to the caller.
        fun newInstance(gameBonus: GameBonus): RussianRouletteHolderFragment = RussianRouletteHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
