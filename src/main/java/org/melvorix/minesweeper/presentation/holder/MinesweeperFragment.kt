/*
 * Hosts Minesweeper inside the shared games holder. It builds the game's Dagger component once
 * from the holder's core dependencies and injects itself through it. It then sets the game type,
 * creates the game fragment and loads the background.
 */
package org.melvorix.minesweeper.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject
import org.melvorix.minesweeper.di.MinesweeperComponent
import org.melvorix.minesweeper.di.DaggerMinesweeperComponent
import org.melvorix.minesweeper.presentation.game.MinesweeperGameFragment
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Minesweeper in the games holder. */
class MinesweeperFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * This is the holder's own view model, built by the games-core factory, not by the Minesweeper
     * component.
     */
    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    /**
     * The component is lazy, so it is built on first use and then reused. The child game fragment
     * injects through this same instance by reading it from its parent.
     */
    val component: MinesweeperComponent by lazy { DaggerMinesweeperComponent.factory().create(gamesCoreDependencies()) }

    override fun injectDependencies() {
        component.inject(this)
        // The game type is set right after injection, inside the same hook the base class calls.
        setGameType(OneXGamesType.MINESWEEPER)
    }

    override fun createGameFragment() = MinesweeperGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        // The image is loaded from a fixed relative path.
        GlideUtils.loadImage(image, "/static/img/android/games/background/minesweeper/background.webp")
    }

    companion object {
        /**
         * The bonus is set on the new fragment before it is returned to the caller.
         */
        fun newInstance(gameBonus: GameBonus): MinesweeperFragment = MinesweeperFragment().apply { setGameBonus(gameBonus) }
    }
}
