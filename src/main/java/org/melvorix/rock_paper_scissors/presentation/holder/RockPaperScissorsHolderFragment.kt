/*
 * Hosts the rock-paper-scissors game inside the shared games holder screen. It lazily builds a
 * Dagger component from the application's games core dependencies, then uses that component in
 * its injection hook to inject the view model factory and read the game config. The holder view model is
 * created on first use through that injected factory, so injection has to happen before anything
 * reads viewModel. The game fragment itself is supplied through createGameFragment.
 */
package org.melvorix.rock_paper_scissors.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import javax.inject.Inject
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.rock_paper_scissors.presentation.game.RockPaperScissorsFragment
import org.melvorix.ui_common.viewmodel.core.OneXViewModelFactory
import rockpaperscissors.DaggerRockPaperScissorsComponent
import rockpaperscissors.RockPaperScissorsComponent
import rockpaperscissors.RockPaperScissorsModule

class RockPaperScissorsHolderFragment : OnexGamesHolderFragment() {

    companion object {
        fun newInstance(gameBonus: GameBonus): RockPaperScissorsHolderFragment =
            RockPaperScissorsHolderFragment().apply {
                // The bonus is passed to the base holder on the new instance before it is
                // returned.
                setGameBonus(gameBonus)
            }
    }

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Reading viewModel before injectDependencies has injected viewModelFactory throws, because the lateinit
     * field is still unset.
     */
    override val viewModel by viewModels<OnexGamesHolderViewModel> {
        OneXViewModelFactory(FragmentUtils.resolveOwner(this), viewModelFactory)
    }

    /**
     * Built once, on first access, and needs an attached activity because requireActivity throws
     * otherwise.
     */
    val rockPaperScissorsComponent: RockPaperScissorsComponent by lazy {
        // The application must provide the games core dependencies
        val application = requireActivity().application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $this")
        }
        val dependencies = application.dependencies() as GamesCoreDependencies
        DaggerRockPaperScissorsComponent
            .factory()
            .create(dependencies, RockPaperScissorsModule())
    }

    override fun injectDependencies() {
        // Runs before the base setup reads viewModel, so that the injected factory and the game
        // config are both in place.
        rockPaperScissorsComponent.inject(this)
        setGameConfig(rockPaperScissorsComponent.gameConfigProvider().get())
    }

    override fun createGameFragment(): RockPaperScissorsFragment = RockPaperScissorsFragment.newInstance()
    /**
     * Leaves the image unchanged, so this game sets no holder image.
     */
    override fun loadBackground(image: AppCompatImageView) = Unit
}
