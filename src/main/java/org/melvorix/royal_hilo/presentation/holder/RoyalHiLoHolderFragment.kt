/*
 * Hosts the Royal HiLo game inside the shared games holder. It builds a RoyalHiLoComponent from
 * the application's core game dependencies, injects itself and passes the component's game config
 * to the base class. The holder view model is created lazily through CoreViewModelFactory using
 * the injected viewModelFactory, so injection must run before the view model is first read. The
 * game screen itself is a RoyalHiLoGameFragment, and newInstance attaches a GameBonus to the new
 * holder.
 */
package org.melvorix.royal_hilo.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import javax.inject.Inject
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.royal_hilo.presentation.game.RoyalHiLoGameFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.CoreViewModelFactory
import royalhilo.RoyalHiLoComponent
import royalhilo.DaggerRoyalHiLoComponent
import royalhilo.RoyalHiLoModule

class RoyalHiLoHolderFragment : OnexGamesHolderFragment() {
    override fun injectDependencies() {
        super.injectDependencies()
        // Reading component here runs its lazy initializer, so a missing or wrong dependencies
        // provider fails at injection time.
        component.inject(this)
        setGameConfig(component.gameConfig())
    }

    override fun createGameFragment(): Fragment = RoyalHiLoGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        GlideUtils.loadImage(
            backgroundImageView(),
            "/static/img/android/games/background/hiloroyal/background.webp",
        )
    }

    /**
     * Set by component.inject; reading viewModel before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel by viewModels<OnexGamesHolderViewModel> {
        CoreViewModelFactory(FragmentUtils.stateOwner(this), viewModelFactory)
    }

    val component: RoyalHiLoComponent by lazy {
        val componentFactory = DaggerRoyalHiLoComponent.factory()
        val fragment: Fragment = this
        // The application must provide the core games dependencies
        val application = fragment.requireActivity().application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        // The lazy delegate makes this run at most once per fragment instance, so every later read
        // gets the same component.
        val component = componentFactory.create(
            application.dependencies() as GamesCoreDependencies,
            RoyalHiLoModule(),
        )
        component
    }

    companion object {
        fun newInstance(gameBonus: GameBonus) = RoyalHiLoHolderFragment().apply {
            setGameBonus(gameBonus)
        }
    }
}
