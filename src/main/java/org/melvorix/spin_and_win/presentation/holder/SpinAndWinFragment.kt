/*
 * Hooks Spin and Win into the choice-game holder, which gets the game type, the art and a new game
 * fragment from here.
 */
package org.melvorix.spin_and_win.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.SpinAndWinImageDali
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.spin_and_win.presentation.game.SpinAndWinGameFragment

/** Spin and Win in the games holder. */
class SpinAndWinFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.SPIN_AND_WIN

    override fun art() = SpinAndWinImageDali()

    override fun createGameFragment() = SpinAndWinGameFragment()

    companion object {
        // The bonus is set on the new instance before it is returned.
        fun newInstance(gameBonus: GameBonus): SpinAndWinFragment = SpinAndWinFragment().apply { setGameBonus(gameBonus) }
    }
}
