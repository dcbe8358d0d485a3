/*
 * Hosts the Kamikaze game inside the shared games holder screen by building a KamikazeComponent
 * from the application's GamesCoreDependencies and supplying the game fragment. The holder calls
 * injectDependencies, which fills viewModelFactory, reports the game type from the component's
 * config and leaves the holder view model ready to be created on first use. The view model, the
 * component and the game type all depend on this injection step having run first.
 */
package org.melvorix.kamikaze.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils.getRouter
import javax.inject.Inject
import l52.DaggerKamikazeComponent
import l52.KamikazeComponent
import l52.KamikazeModule
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.kamikaze.presentation.game.KamikazeGameFragment
import org.melvorix.ui_common.viewmodel.core.CoreViewModelFactory

class KamikazeHolderFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * The factory is only read when the view model is first accessed, so viewModelFactory must
     * already be injected; reading it earlier throws UninitializedPropertyAccessException.
     */
    private val holderViewModel: OnexGamesHolderViewModel by viewModels {
        CoreViewModelFactory(getRouter(this), viewModelFactory)
    }

    /**
     * Built once per fragment on first access and needs an attached activity; it throws
     * IllegalStateException if the application is not a DependenciesProvider or its dependencies
     * are not GamesCoreDependencies.
     */
    val kamikazeComponent: KamikazeComponent by lazy {
        val factory = DaggerKamikazeComponent.factory()
        val fragment: Fragment = this
        val application = fragment.requireActivity().application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        val dependencies = application.dependencies()
        factory.create(dependencies as GamesCoreDependencies, KamikazeModule())
    }

    override val viewModel: OnexGamesHolderViewModel get() = holderViewModel

    override fun injectDependencies() {
        super.injectDependencies()
        kamikazeComponent.inject(this)
        // Runs after inject so that gameConfig comes from the same component that filled this
        // fragment's fields.
        setGameType(kamikazeComponent.gameConfig().gameType)
    }

    override fun createGameFragment(): Fragment = KamikazeGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
    }

    companion object {
        fun newInstance(gameBonus: GameBonus): KamikazeHolderFragment {
            val fragment = KamikazeHolderFragment()
            // The bonus goes into the fragment arguments before the fragment is shown.
            fragment.setGameBonus(gameBonus)
            return fragment
        }
    }
}
