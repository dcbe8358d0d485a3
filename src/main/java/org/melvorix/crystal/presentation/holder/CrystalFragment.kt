/*
 * Registers Crystal in ChoiceGameHolderFragment by giving it the game type, art and game fragment.
 * It also builds the Dagger component lazily from gamesCoreDependencies().
 */
package org.melvorix.crystal.presentation.holder

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import di.CrystalComponent
import di.DaggerCrystalComponent
import org.melvorix.crystal.presentation.game.CrystalGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.core.presentation.dali.res.CrystalImageDali
import org.melvorix.games_section.api.models.GameBonus

/** Crystal in the games holder; its game fragment takes its dependencies from the holder's component. */
class CrystalFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.CRYSTAL

    /**
     * Built on first access; later calls return the same instance.
     */
    private val component by lazy { DaggerCrystalComponent.factory().create(gamesCoreDependencies()) }

    fun getCrystalComponent(): CrystalComponent = component

    override fun art() = CrystalImageDali()

    override fun createGameFragment() = CrystalGameFragment.newInstance()

    companion object {
        // The bonus is set on the instance before it is attached.
        fun newInstance(gameBonus: GameBonus): CrystalFragment = CrystalFragment().apply { setGameBonus(gameBonus) }
    }
}
