/*
 * Hosts the African roulette game in the shared games holder screen by overriding the hooks of
 * OnexGamesHolderFragment. A lazily built Dagger component injects the view model factory, which
 * backs the holder view model, and supplies the game type. The holder view model is created only
 * on first access, so the factory must be injected before then.
 */
package org.melvorix.african_roulette.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import javax.inject.Inject
import org.melvorix.african_roulette.presentation.game.AfricanRouletteGameFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.BaseViewModelFactory
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import yr.AfricanRouletteComponent
import yr.DaggerAfricanRouletteComponent
import yr.DownloadVideoBackgroundEvent

class AfricanRouletteFragment : OnexGamesHolderFragment() {

    /**
     * Set by component.inject in injectDependencies; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Created on first access, pairing the router from FragmentUtils with the injected factory.
     */
    private val holderViewModel: OnexGamesHolderViewModel by viewModels {
        BaseViewModelFactory(FragmentUtils.router(this), viewModelFactory)
    }

    // Builds the component from the games core dependencies exposed by the application.
    val component: AfricanRouletteComponent by lazy {
        val fragment: Fragment = this
        // requireActivity means the first access must happen while the fragment is attached, or it
        // throws.
        val application = fragment.requireActivity().application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        // Both checks throw the same message, whether the provider is missing or exposes other
        // dependencies.
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        DaggerAfricanRouletteComponent.factory()
            .build(
                application.dependencies() as GamesCoreDependencies,
                DownloadVideoBackgroundEvent()
            )
    }

    override fun injectDependencies() {
        component.inject(this)
        // The game type comes from the component's game config.
        setGameType(component.gameConfig().gameType)
    }

    override fun createGameFragment(): AfricanRouletteGameFragment = AfricanRouletteGameFragment.newInstance()

    override val viewModel: OnexGamesHolderViewModel get() = holderViewModel

    override fun loadBackground(image: AppCompatImageView) {
        // Loads into backgroundImageView() from a relative static path.
        GlideUtils.loadImage(
            imageView = backgroundImageView(), url = "/static/img/android/games/background/africanroulete/new_back.webp"
        )
    }

    companion object {
        /**
         * The bonus is set on the new instance before it is shown.
         */
        fun newInstance(gameBonus: GameBonus): AfricanRouletteFragment =
            AfricanRouletteFragment().apply { setGameBonus(gameBonus) }
    }
}
