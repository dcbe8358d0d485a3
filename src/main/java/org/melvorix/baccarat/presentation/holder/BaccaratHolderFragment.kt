/*
 * Plugs Baccarat into the shared choice-game holder. It names the game type, gives no art, creates
 * the game fragment and owns the Dagger component that fragment is injected through.
 */
package org.melvorix.baccarat.presentation.holder

import androidx.fragment.app.Fragment
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import et0.BaseImageDali
import org.melvorix.baccarat.di.BaccaratComponent
import org.melvorix.baccarat.di.DaggerBaccaratComponent
import org.melvorix.baccarat.presentation.game.BaccaratGameFragment
import org.melvorix.core.presentation.choice.ChoiceGameHolderFragment
import org.melvorix.games_section.api.models.GameBonus

/** Baccarat in the games holder; its game fragment registers with the holder's component. */
class BaccaratHolderFragment : ChoiceGameHolderFragment() {

    override val gameType = OneXGamesType.BACCARAT

    /**
     * Built on first access and then kept for this holder's life, so every call gets the same
     * component.
     */
    internal val gameRegistry: BaccaratComponent by lazy { DaggerBaccaratComponent.factory().create(gamesCoreDependencies()) }

    override fun art(): BaseImageDali? = null

    override fun createGameFragment(): Fragment = BaccaratGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus): BaccaratHolderFragment = BaccaratHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
