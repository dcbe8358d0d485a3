/*
 * Hosts the jungle secrets game inside the shared games holder screen. It builds a DI component
 * from the application's dependencies, injects itself, passes the holder config, and supplies the
 * game fragment and background image. The component is created lazily. viewModelFactory is set
 * only by onInject, so onInject must run before viewModel is first read.
 */
package org.melvorix.junglesecrets.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import javax.inject.Inject
import junglesecretsdi.JungleSecretComponent
import junglesecretsdi.JungleSecretComponentProvider
import junglesecretsdi.JungleSecretModule
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.junglesecrets.presentation.game.JungleSecretGameFragment
import org.melvorix.ui_common.utils.image.GlideUtils
import org.melvorix.ui_common.viewmodel.core.ViewModelProviderFactory
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils as ViewModelOwners

class JungleSecretsFragment : OnexGamesHolderFragment() {
    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Built once, on first access, and needs an attached activity, since requireActivity throws
     * otherwise.
     */
    val jungleSecretComponent: JungleSecretComponent by lazy {
        val factory = JungleSecretComponentProvider.factory()
        val fragment: Fragment = this
        val application = fragment.requireActivity().application
        // Both checks raise the same error. The application must be a DependenciesProvider whose
        // dependencies are GamesCoreDependencies.
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        factory.create(application.dependencies() as GamesCoreDependencies, JungleSecretModule())
    }

    /**
     * This lambda runs when viewModel is first read. It then touches lateinit viewModelFactory,
     * which throws if injection has not happened.
     */
    override val viewModel by viewModels<OnexGamesHolderViewModel> {
        ViewModelProviderFactory(
            ViewModelOwners.fromFragment(this),
            viewModelFactory
        )
    }

    override fun onInject() {
        jungleSecretComponent.inject(this)
        // The config comes from the same component that was just used for injection.
        setGameConfig(jungleSecretComponent.holderConfigProvider().get())
    }

    /**
     * The getter builds a new fragment on every access.
     */
    override fun createGameFragment(): Fragment = JungleSecretGameFragment.newInstance()

    override fun loadBackground(image: AppCompatImageView) {
        GlideUtils.loadImage(backgroundImageView(), "/static/img/android/games/background/jungle/background.webp")
    }

    companion object {
        /**
         * The bonus is applied before the instance is returned.
         */
        fun newInstance(gameBonus: GameBonus) = JungleSecretsFragment().apply {
            setGameBonus(gameBonus)
        }
    }
}
