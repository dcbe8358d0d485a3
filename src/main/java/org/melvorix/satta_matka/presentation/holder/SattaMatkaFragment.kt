/*
 * Hosts the Satta Matka game inside the shared games holder screen, supplying the game fragment,
 * background image and holder view model. Dependencies come from a Dagger component built from the
 * application's GamesCoreDependencies. inject() fills viewModelFactory, which the viewModels
 * delegate reads only when viewModel is first accessed, so injection must run before that.
 * newInstance attaches the bonus before the fragment is shown.
 */
package org.melvorix.satta_matka.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.DaggerSattaMatkaComponent
import di.SattaMatkaComponent
import di.SattaMatkaModule
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import javax.inject.Inject
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.satta_matka.presentation.game.SattaMatkaGameFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelProviderFactory

class SattaMatkaFragment : OnexGamesHolderFragment() {
    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory
    override val viewModel: OnexGamesHolderViewModel by viewModels {
        ViewModelProviderFactory(FragmentUtils.fromFragment(this), viewModelFactory)
    }

    /**
     * Built once, on first access. Each check throws IllegalStateException unless the application
     * implements DependenciesProvider and returns GamesCoreDependencies, which the component
     * factory needs.
     */
    val sattaMatkaComponent: SattaMatkaComponent by lazy {
        val appComponentProvider = requireActivity().application
        if (appComponentProvider !is DependenciesProvider)
            throw IllegalStateException("Can not find dependencies provider for $this")
        if (appComponentProvider.dependencies() !is GamesCoreDependencies)
            throw IllegalStateException("Can not find dependencies provider for $this")
        DaggerSattaMatkaComponent.factory().create(
            appComponentProvider.dependencies() as GamesCoreDependencies,
            SattaMatkaModule()
        )
    }

    override fun inject() {
        super.inject()
        sattaMatkaComponent.inject(this)
        // The game type comes from the component's game config, so it can be set only after the
        // component has been built.
        setGameType(sattaMatkaComponent.gameConfig().gameType)
    }

    override fun createGameFragment(): Fragment = SattaMatkaGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        with(GlideUtils) {
            backgroundImageView().loadImage("/static/img/android/games/background/sattamatka/background.webp")
        }
    }

    companion object {
        /**
         * Callers pass the bonus here, and it goes through setGameBonus on the new fragment
         * instead of being set later by the caller.
         */
        fun newInstance(gameBonus: GameBonus): SattaMatkaFragment {
            val fragment = SattaMatkaFragment()
            fragment.setGameBonus(gameBonus)
            return fragment
        }
    }
}
