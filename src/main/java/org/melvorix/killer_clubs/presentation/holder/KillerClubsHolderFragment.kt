/*
 * Puts Killer Clubs into the shared choice-game holder. The holder is given this game's type and
 * its art, and it creates a KillerClubsGameFragment as the game shown inside it.
 */
package org.melvorix.killer_clubs.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.killer_clubs.presentation.game.KillerClubsGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.KillerClubsImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Killer Clubs in the games holder. */
class KillerClubsHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.KILLER_CLUBS

    override fun art() = KillerClubsImageDali()

    override fun createGameFragment() = KillerClubsGameFragment()

    companion object {
        // Every holder made here carries the given bonus, which is set right after construction.
        fun newInstance(gameBonus: GameBonus): KillerClubsHolderFragment = KillerClubsHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
