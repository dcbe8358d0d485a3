/*
 * Hosts the Super Mario game inside the shared choice game holder and builds the game's component
 * from the holder's core dependencies.
 */
package org.melvorix.super_mario.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.DaggerSuperMarioGameComponent
import di.SuperMarioGameComponent
import org.melvorix.super_mario.presentation.game.SuperMarioGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus

/** Super Mario in the games holder; the game draws its own background and takes its dependencies from here. */
class SuperMarioFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.MARIO

    /**
     * Created on the first call of superMarioComponent and reused afterwards, so every call gets
     * the same instance.
     */
    private val component by lazy { DaggerSuperMarioGameComponent.factory().create(gamesCoreDependencies()) }

    fun superMarioComponent(): SuperMarioGameComponent = component

    override fun art() = null

    override fun createGameFragment() = SuperMarioGameFragment.newInstance()

    companion object {
        // Sets the bonus on the new fragment before it is returned.
        fun newInstance(gameBonus: GameBonus): SuperMarioFragment = SuperMarioFragment().apply { setGameBonus(gameBonus) }
    }
}
