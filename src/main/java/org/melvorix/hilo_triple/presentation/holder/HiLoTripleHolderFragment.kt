/*
 * Hosts the HiLo Triple game in the shared games holder screen by overriding the base holder's
 * hooks for view model, background and game fragment. A component is built lazily from the
 * application's GamesCoreDependencies. onInject uses that component to fill viewModelFactory and
 * set the game type. The factory then backs the holder view model that viewModels creates.
 * newInstance attaches a game bonus to a fresh fragment.
 */
package org.melvorix.hilo_triple.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import hilotriple.HiLoTripleComponent
import hilotriple.DaggerHiLoTripleComponent
import hilotriple.HiLoTripleModule
import javax.inject.Inject
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.hilo_triple.presentation.game.HiLoTripleGameFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.GamesViewModelFactory

class HiLoTripleHolderFragment : OnexGamesHolderFragment() {

    /**
     * Created on first access and reads viewModelFactory, so it must not be touched before
     * onInject has filled that lateinit field.
     */
    override val viewModel: OnexGamesHolderViewModel by viewModels {
        GamesViewModelFactory(FragmentUtils.stateOwner(this), viewModelFactory)
    }

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Built once per fragment; it throws IllegalStateException when the application is not a
     * DependenciesProvider or its dependencies are not GamesCoreDependencies.
     */
    val component: HiLoTripleComponent by lazy {
        val dependencies = requireActivity().application
        if (dependencies is DependenciesProvider) {
            if (dependencies.dependencies() is GamesCoreDependencies ) {
                val coreDependencies = dependencies.dependencies() as GamesCoreDependencies
                DaggerHiLoTripleComponent.factory().create(
                    coreDependencies, HiLoTripleModule()
                )
            } else throw IllegalStateException("Can not find dependencies provider for $this")
        } else throw IllegalStateException("Can not find dependencies provider for $this")
    }

    override fun onInject() {
        super.onInject()
        // Fills viewModelFactory here; the first use of component above creates it if needed.
        component.inject(this)
        setGameType(component.gameConfig().gameType)
    }

    // The background is loaded into the holder's own background view, not into the passed image.
    override fun loadBackground(image: AppCompatImageView) {
        with(GlideUtils) {
            backgroundImageView().loadImage("/static/img/android/games/background/hilo/background.png")
        }
    }
    override fun createGameFragment(): Fragment = HiLoTripleGameFragment()

    companion object {
        // The bonus is applied to the new instance before it is returned to the caller.
        fun newInstance(gameBonus: GameBonus): HiLoTripleHolderFragment = HiLoTripleHolderFragment().apply {
            setGameBonus(gameBonus)
        }
    }
}
