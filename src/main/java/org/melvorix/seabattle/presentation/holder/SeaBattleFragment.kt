/*
 * Holder fragment for the sea battle game, built on the shared games holder. On first use it
 * builds a component from the application's games core dependencies. During view init it injects
 * the view model factory into itself and then hands the component's game bonus to the holder. The
 * game screen it hosts is a SeaBattleGameFragment.
 */
package org.melvorix.seabattle.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import javax.inject.Inject
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.seabattle.presentation.game.SeaBattleGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelProviderFactory
import seabattledi.SeaBattleComponent
import seabattledi.SeaBattleComponentFactory
import seabattledi.SeaBattleModule

class SeaBattleFragment : OnexGamesHolderFragment() {

    /**
     * Built once, on first access; throws IllegalStateException if the application is not a
     * DependenciesProvider or does not supply GamesCoreDependencies.
     */
    val seaBattleComponent: SeaBattleComponent by lazy {
        // The application must provide the games core dependencies
        val fragment: Fragment = this
        val application = fragment.requireActivity().application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        if (application.provideDependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        SeaBattleComponentFactory
            .builder()
            .create(
                application.provideDependencies() as GamesCoreDependencies, SeaBattleModule()
            )
    }

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * The factory is read only when the view model is first requested, so inject must already have
     * run or the lateinit access throws.
     */
    override val viewModel: OnexGamesHolderViewModel by viewModels<OnexGamesHolderViewModel> {
        ViewModelProviderFactory(FragmentUtils.owner(this), viewModelFactory)
    }

    override fun onInitView() {
        super.onInitView()
        // Injection must come before anything that touches viewModelFactory.
        seaBattleComponent.inject(this)
        setGameType(seaBattleComponent.gameConfig().gameType)
    }

    /**
     * No image is set for this game.
     */
    override fun loadBackground(image: AppCompatImageView) = Unit

    override fun createGameFragment(): Fragment = SeaBattleGameFragment()

    companion object {
        fun newInstance(gameBonus: GameBonus) = SeaBattleFragment().apply {
            setGameBonus(gameBonus)
        }
    }
}
