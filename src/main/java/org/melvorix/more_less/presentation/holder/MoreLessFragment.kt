/*
 * Hosts the more-less game inside the shared games holder screen, supplying its own dependency
 * graph, inner game fragment and holder view model. The component is built lazily from the
 * application's dependencies. injectDependencies fills viewModelFactory and records the game type.
 * Only after that can viewModel resolve, because the view model factory reads the injected
 * field.
 */
package org.melvorix.more_less.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import javax.inject.Inject
import moreless.MoreLessComponent
import moreless.DaggerMoreLessComponent
import moreless.MoreLessModule
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.more_less.presentation.game.MoreLessGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactoryWrapper
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils

class MoreLessFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Created on first access to value; reading it before injectDependencies would touch the
     * uninitialized lateinit factory.
     */
    private val viewModelDelegate: Lazy<OnexGamesHolderViewModel> = viewModels {
        ViewModelFactoryWrapper(FragmentUtils.getFactoryOwner(this), viewModelFactory)
    }

    /**
     * Both checks fail with IllegalStateException: first when the application does not implement
     * DependenciesProvider, then when its dependencies are not GamesCoreDependencies.
     */
    private val moreLessComponent: MoreLessComponent by lazy {
        val appContext = requireActivity().application
        if (appContext !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        check(appContext.dependencies() is GamesCoreDependencies) { "Can not find dependencies provider for $this" }
        val coreDeps = appContext.dependencies() as GamesCoreDependencies
        DaggerMoreLessComponent
            .factory()
            .create(coreDeps, MoreLessModule())
    }

    companion object {
        fun newInstance(gameBonus: GameBonus): MoreLessFragment = MoreLessFragment()
            .apply { setGameBonus(gameBonus) }
    }

    /**
     * Injection runs first so that the component's game config can supply the game type the holder
     * uses.
     */
    override fun injectDependencies() = moreLessComponent.inject(this).also {
        setGameType(moreLessComponent.getGameConfig().gameType)
    }

    override fun createGameFragment(): Fragment = MoreLessGameFragment()

    /**
     * Left empty, so no image is set on the holder.
     */
    override fun loadBackground(image: AppCompatImageView) = Unit

    override val viewModel: OnexGamesHolderViewModel get() = viewModelDelegate.value
}
