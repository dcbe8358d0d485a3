/*
 * Plugs the Pandora slots game into the shared holder screen by supplying its game fragment, its
 * background image and its dependency graph. A lazily built component, made from the application's
 * core dependencies, injects this fragment in onInitDependencyInjection. Only that injection sets
 * the lateinit view model factory, so the view model must not be read before it runs. The same
 * component also yields the saved-state factory handed to setViewModelFactory.
 */
package org.melvorix.pandoraslots.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as GamesCoreDependenciesProvider
import javax.inject.Inject
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.pandoraslots.presentation.game.PandoraSlotsGameFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.CoreViewModelFactory
import utils.FragmentUtils
import pandoraslots.DaggerPandoraSlotsComponent
import pandoraslots.PandoraSlotsComponent
import pandoraslots.PandoraSlotsModule

class PandoraSlotsHolderFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Built on first access. Reading viewModel before injection touches the unset lateinit factory
     * and throws.
     */
    override val viewModel: OnexGamesHolderViewModel by viewModels {
        CoreViewModelFactory(FragmentUtils.viewModelOwner(this), viewModelFactory)
    }

    val pandoraSlotsComponent: PandoraSlotsComponent by lazy {
        val factory = DaggerPandoraSlotsComponent.factory()
        val fragment: Fragment = this
        // The application must provide the games core dependencies
        val application = fragment.requireActivity().application
        if (application !is GamesCoreDependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        // The provided dependencies must also be GamesCoreDependencies. Both failures throw with
        // the same message.
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        factory.create(application.dependencies() as GamesCoreDependencies, PandoraSlotsModule())
    }

    override fun createGameFragment(): Fragment {
        return PandoraSlotsGameFragment.createFragment()
    }

    override fun loadBackground(image: AppCompatImageView) {
        with(GlideUtils) {
            backgroundImageView().loadImage("/static/img/android/games/background/pandoraslots/back_android.webp")
        }
    }

    override fun injectDependencies() {
        super.injectDependencies()
        pandoraSlotsComponent.inject(fragment = this)
        // The game config comes from the same component that just injected the fragment.
        setGameConfig(pandoraSlotsComponent.gameConfig())
    }

    companion object {

        fun newInstance(gameBonus: GameBonus): PandoraSlotsHolderFragment {
            // Stores the bonus on the new instance through apply before returning it.
            return PandoraSlotsHolderFragment().apply { setGameBonus(gameBonus) }
        }
    }
}
