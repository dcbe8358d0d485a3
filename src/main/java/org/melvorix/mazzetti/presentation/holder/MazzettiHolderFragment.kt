/*
 * Hosts the Mazzetti game in the shared games holder screen by supplying the holder's view model,
 * injection, game fragment and background. initInjection builds the Mazzetti Dagger component from
 * the application's games core dependencies, injects viewModelFactory and sets the game type from
 * the component's game config. The view model is created lazily, so it can only be read after
 * injection has filled viewModelFactory.
 */
package org.melvorix.mazzetti.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import javax.inject.Inject
import mazzetti.DaggerMazzettiComponent
import mazzetti.MazzettiComponent
import mazzetti.MazzettiModule
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.mazzetti.presentation.game.MazzettiGameFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.OnexViewModelFactory

class MazzettiHolderFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Created on first access, which needs viewModelFactory already injected, and routes through
     * this fragment's router.
     */
    override val viewModel: OnexGamesHolderViewModel by viewModels {
        OnexViewModelFactory(FragmentUtils.router(this), viewModelFactory)
    }

    // Built from the games core dependencies that the application provides
    val mazzettiComponent: MazzettiComponent by lazy {
        // requireActivity throws if the fragment is not attached, so the component must first be
        // read while attached.
        val dependencies = requireActivity().application
        if (dependencies is DependenciesProvider && dependencies.dependencies() is GamesCoreDependencies) {
            val gamesCoreDependencies = dependencies.dependencies() as GamesCoreDependencies
            DaggerMazzettiComponent.factory()
                .create(gamesCoreDependencies, MazzettiModule())
        } else {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
    }


    /**
     * The first call here creates the lazy component.
     */
    override fun injectDependencies() {
        mazzettiComponent.inject(this)

        // Runs after inject, taking the game type from the same component.
        setGameType(mazzettiComponent.gameConfig().gameType)
    }

    override fun createGameFragment(): Fragment = MazzettiGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        GlideUtils.loadImage(
            backgroundImageView(),
            "/static/img/android/games/background/mazzetti/background.webp"
        )
    }

    companion object {
        /**
         * The bonus is set before the fragment is returned, so the holder starts with it.
         */
        fun newInstance(gameBonus: GameBonus): MazzettiHolderFragment =
            MazzettiHolderFragment().apply { setGameBonus(gameBonus) }
    }
}
