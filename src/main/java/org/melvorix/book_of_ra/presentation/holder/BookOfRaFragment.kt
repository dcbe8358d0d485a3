package org.melvorix.book_of_ra.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.book_of_ra.presentation.game.BookOfRaGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus

/** Book of Ra in the games holder. */
class BookOfRaFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.BOOK_OF_RA

    /** The game has no background art of its own. */
    override fun art() = null

    override fun createGameFragment() = BookOfRaGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): BookOfRaFragment = BookOfRaFragment().apply { setGameBonus(gameBonus) }
    }
}
