/*
 * Hosts the domino game inside the shared games holder screen by supplying its game fragment, its
 * end-game fragment and a dependency component. The component is built on first access from the
 * application's dependencies. onInitView injects this fragment and then hands the holder
 * parameters (its game config) to the holder. The viewModel factory lambda reads viewModelFactory, so viewModel
 * must not be read before that injection.
 */
package org.melvorix.domino.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import coreresources.CoreIds
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import dominocomponent.DominoComponent
import dominocomponent.DominoComponentFactory
import dominocomponent.DominoModule
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import javax.inject.Inject
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.domino.presentation.end_game.OnexGameDominoEndGameFragment
import org.melvorix.domino.presentation.game.DominoGameFragment
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory as CoreViewModelFactory

class DominoFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Built once, on first access, and only while the fragment is attached, since requireActivity
     * throws otherwise.
     */
    val dominoComponent: DominoComponent by lazy {
        val factory = DominoComponentFactory.factory()
        val fragment: Fragment = this
        val application = fragment.requireActivity().application
        // The application must expose the games core dependencies
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        // Both checks throw the same message, so a missing provider and a provider of the wrong
        // type look alike.
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        factory.create(application.dependencies() as GamesCoreDependencies, DominoModule())
    }

    override val viewModel: OnexGamesHolderViewModel by viewModels {
        CoreViewModelFactory(FragmentUtils.owner(this), viewModelFactory)
    }

    override fun onInitView() {
        super.onInitView()
        // Fills the lateinit viewModelFactory; reading it earlier throws
        // UninitializedPropertyAccessException.
        dominoComponent.inject(this)
        setGameConfig(dominoComponent.gameConfig())
    }

    override fun showEndGame() {
        showChildFragment(OnexGameDominoEndGameFragment(), CoreIds.onex_holder_end_game_container)
    }

    override fun createGameFragment(): Fragment {
        return DominoGameFragment()
    }

    override fun loadBackground(image: AppCompatImageView) {
        // Do nothing
    }

    companion object {
        /**
         * The bonus is set before the fragment is returned, so it is in place before the fragment
         * is shown.
         */
        fun newInstance(gameBonus: GameBonus): DominoFragment {
            return DominoFragment()
                .apply { setGameBonus(gameBonus) }
        }
    }
}
