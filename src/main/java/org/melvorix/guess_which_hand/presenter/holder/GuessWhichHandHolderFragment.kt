package org.melvorix.guess_which_hand.presenter.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.guess_which_hand.presenter.game.GuessWhichHandGameFragment

/** Guess Which Hand in the games holder. */
class GuessWhichHandHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.LEFT_RIGHT_HAND

    /** The game has no background art of its own. */
    override fun art() = null

    override fun createGameFragment() = GuessWhichHandGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): GuessWhichHandHolderFragment =
            GuessWhichHandHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
