/*
 * Hosts Keno in the choice-game holder. It builds its Dagger component from the holder's core
 * dependencies and supplies a KenoGameFragment as the game.
 */
package org.melvorix.keno.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.DaggerKenoComponent
import di.KenoComponent
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.keno.presentation.game.KenoGameFragment

/** Keno in the games holder; its game fragment takes its dependencies from the holder's component. */
class KenoFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.KENO

    /**
     * Built once, on first use.
     */
    private val component by lazy { DaggerKenoComponent.factory().create(gamesCoreDependencies()) }

    fun kenoComponent(): KenoComponent = component

    override fun art() = null

    override fun createGameFragment() = KenoGameFragment()

    companion object {
        // The bonus is set on the new instance before it is returned.
        fun newInstance(gameBonus: GameBonus): KenoFragment = KenoFragment().apply { setGameBonus(gameBonus) }
    }
}
