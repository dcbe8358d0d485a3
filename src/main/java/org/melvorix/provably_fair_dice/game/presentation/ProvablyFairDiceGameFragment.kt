package org.melvorix.provably_fair_dice.game.presentation

import androidx.core.os.bundleOf
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment

/** Provably fair dice in the games holder, opened by its game's name rather than with a bonus. */
class ProvablyFairDiceGameFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.PROVABLY_FAIR

    override fun art(): BaseImageDali? = null

    override fun createGameFragment() = ProvablyFairDiceChoiceFragment()

    companion object {
        private const val GAME_NAME = "GAME_NAME"

        fun newInstance(gameName: String) = ProvablyFairDiceGameFragment().apply { arguments = bundleOf(GAME_NAME to gameName) }
    }
}
