/*
 * Adds Bura to the shared game holder. The holder receives the game type, the art and a new game
 * fragment. It also receives a Dagger component, built on first use, which the game fragment
 * reaches through buraComponent().
 */
package org.melvorix.bura.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import org.melvorix.bura.di.BuraComponent
import org.melvorix.bura.di.DaggerBuraComponent
import org.melvorix.bura.presentation.game.BuraGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.BuraImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Bura in the games holder; its game fragment takes its dependencies from the holder's component. */
class BuraFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.BURA

    /**
     * The component is built from the holder's games core dependencies on first access and then
     * kept for the fragment's life, so every call to buraComponent() returns the same one.
     */
    private val component by lazy { DaggerBuraComponent.factory().create(gamesCoreDependencies()) }

    fun buraComponent(): BuraComponent = component

    override fun art() = BuraImageDali()

    override fun createGameFragment() = BuraGameFragment()

    companion object {
        // Sets the bonus on the new instance through setGameBonus before returning it, so the
        // fragment never exists without its bonus.
        fun newInstance(gameBonus: GameBonus): BuraFragment = BuraFragment().apply { setGameBonus(gameBonus) }
    }
}
