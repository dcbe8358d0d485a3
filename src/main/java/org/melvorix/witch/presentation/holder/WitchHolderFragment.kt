/*
 * Puts Witch into the choice-game holder by giving it the game type, the art and the game
 * fragment.
 */
package org.melvorix.witch.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.witch.presentation.game.WitchGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.WitchGameOfThronesImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Witch in the games holder. */
class WitchHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.WITCH

    override fun art() = WitchGameOfThronesImageDali()

    override fun createGameFragment() = WitchGameFragment()

    companion object {
        // The bonus is set inside apply, so the holder already carries it when returned.
        fun newInstance(gameBonus: GameBonus): WitchHolderFragment = WitchHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
