/*
 * Plugs the Swamp Land choice game into the shared holder. The holder base class supplies the
 * flow, and this class gives it the game type, the artwork and the game screen to create.
 */
package org.melvorix.swamp_land.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.swamp_land.presentation.game.SwampLandGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.SwampLandImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Swamp Land in the games holder. */
class SwampLandHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.SWAMP_LAND

    override fun art() = SwampLandImageDali()

    override fun createGameFragment() = SwampLandGameFragment()

    companion object {
        // The bonus is set on the new instance right after construction, before the fragment is
        // returned to the caller.
        fun newInstance(gameBonus: GameBonus): SwampLandHolderFragment = SwampLandHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
