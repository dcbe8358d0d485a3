/*
 * Plugs Crown and Anchor into the shared choice-game holder. It names the game type, the art and
 * the game fragment, and builds the game's Dagger component from gamesCoreDependencies().
 */
package org.melvorix.crown_and_anchor.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.CrownAndAnchorComponent
import di.DaggerCrownAndAnchorComponent
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CrownAndAnchorImageDali
import org.melvorix.crown_and_anchor.presentation.game.CrownAndAnchorGameFragment
import org.melvorix.games_section.api.models.GameBonus

/** Crown and Anchor in the games holder; its game fragment takes its dependencies from the holder's component. */
class CrownAndAnchorFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.CROWN_AND_ANCHOR

    /**
     * Lazy, so the component is built on first access and once per fragment instance.
     */
    val component: CrownAndAnchorComponent by lazy { DaggerCrownAndAnchorComponent.factory().create(gamesCoreDependencies()) }

    override fun art() = CrownAndAnchorImageDali()

    override fun createGameFragment() = CrownAndAnchorGameFragment()

    companion object {
        // The bonus is set before the fragment is returned, so the holder has it from the start.
        fun newInstance(gameBonus: GameBonus): CrownAndAnchorFragment = CrownAndAnchorFragment().apply { setGameBonus(gameBonus) }
    }
}
