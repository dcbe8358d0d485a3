/*
 * Hosts Pharaoh's Kingdom in the shared choice-game holder, supplying its game type, artwork and
 * game fragment.
 */
package org.melvorix.pharaohs_kingdom.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.DaggerPharaohsKingdomComponent
import di.PharaohsKingdomComponent
import org.melvorix.pharaohs_kingdom.presentation.game.PharaohsKingdomGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.PharaohsKingdomImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Pharaoh's Kingdom in the games holder; its game fragment takes its dependencies from the holder's component. */
class PharaohsKingdomFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.PHARAOHS_KINGDOM

    /**
     * Built once, on first use, from the holder's core dependencies. Later calls get the same
     * component.
     */
    private val component by lazy { DaggerPharaohsKingdomComponent.factory().create(gamesCoreDependencies()) }

    fun getPharaohsKingdomComponent(): PharaohsKingdomComponent = component

    override fun art() = PharaohsKingdomImageDali()

    override fun createGameFragment() = PharaohsKingdomGameFragment.newInstance()

    companion object {
        // The given bonus is handed to the new holder through setGameBonus before it is returned.
        fun newInstance(gameBonus: GameBonus): PharaohsKingdomFragment = PharaohsKingdomFragment().apply { setGameBonus(gameBonus) }
    }
}
