/*
 * Puts the Resident game into the shared choice-game holder. It names the game type, its art and
 * the fragment that plays the round.
 */
package org.melvorix.resident.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.resident.presentation.game.ResidentGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.ResidentImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Resident in the games holder. */
class ResidentHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.RESIDENT

    override fun art() = ResidentImageDali()

    override fun createGameFragment() = ResidentGameFragment()

    companion object {
        // The bonus is set on the new holder before it is returned, so the holder has it when it
        // starts.
        fun newInstance(gameBonus: GameBonus): ResidentHolderFragment = ResidentHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
