/*
 * Hosts the games-mania game inside the shared games holder screen. On injection it builds a
 * Dagger component from the application's dependencies, injects the view model factory and hands
 * the holder's game bonus to the base class. The overrides here supply the base class with the
 * game fragment, the view model and the background.
 */
package org.melvorix.games_mania.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils.ownerOf as savedStateOwnerOf
import org.melvorix.core.di.GamesCoreComponent as GamesComponent
import org.melvorix.core.di.GamesCoreDependencies
import gamesmania.DaggerGamesManiaComponent
import gamesmania.GamesManiaComponent
import gamesmania.GamesManiaModule
import javax.inject.Inject
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_mania.presentation.game.GamesManiaGameFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

class GamesManiaFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesComponent.ViewModelFactory

    /**
     * Built once on first use. requireActivity() throws if the fragment is not attached. The
     * checks below throw IllegalStateException when the application is not a DependenciesProvider
     * or its dependencies are not GamesCoreDependencies.
     */
    val gamesManiaComponent: GamesManiaComponent by lazy {
        val appComponentProvider = requireActivity().application
        val componentProvider = appComponentProvider as? DependenciesProvider
        checkNotNull(componentProvider) { "Can not find dependencies provider for $this" }
        check(componentProvider.dependencies() is GamesCoreDependencies) { "Can not find dependencies provider for $this" }
        DaggerGamesManiaComponent.factory().create(componentProvider.dependencies() as GamesCoreDependencies, GamesManiaModule())
    }

    override fun inject() {
        gamesManiaComponent.inject(this)
        setGameConfig(gamesManiaComponent.gameConfig())
    }

    override fun initViews() {}

    override fun createGameFragment(): Fragment = GamesManiaGameFragment()

    /**
     * The factory lambda reads viewModelFactory, so the view model must not be touched before
     * inject() has filled it.
     */
    override val viewModel by viewModels<OnexGamesHolderViewModel> { ViewModelFactory(savedStateOwnerOf(this), viewModelFactory) }

    override fun loadBackground(image: AppCompatImageView) {
        with(GlideUtils) {
            backgroundImageView().loadImage("/static/img/android/games/background/gamesmania/background.webp")
        }
    }

    companion object {
        fun newInstance(gameBonus: GameBonus) = GamesManiaFragment().apply {
            setGameBonus(gameBonus)
        }
    }
}
