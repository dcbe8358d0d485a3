/*
 * Hosts the party game inside the shared games holder screen. It builds a Dagger party component
 * from the application's games core dependencies and the router, then injects itself with it. It
 * gives the base class its view model, a PartyGameFragment as the game content, and an empty image
 * setup. injectDependencies must run before holderViewModel is first read, because the factory
 * adapter uses the injected viewModelFactory.
 */
package org.melvorix.party.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.router
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import javax.inject.Inject
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.party.presentation.game.PartyGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactoryAdapter
import partydi.DaggerPartyComponent
import partydi.PartyComponent

internal class PartyHolderFragment : OnexGamesHolderFragment() {

    /**
     * Created on first access through an adapter that wraps the router and the injected factory.
     */
    private val holderViewModel: OnexGamesHolderViewModel by viewModels {
        ViewModelFactoryAdapter(router(), viewModelFactory)
    }

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Built lazily on first use, when the fragment must already be attached, since requireActivity
     * throws otherwise; both checks throw unless the application exposes GamesCoreDependencies.
     */
    val partyComponent: PartyComponent by lazy {
        val factory = DaggerPartyComponent.factory()
        val fragment: Fragment = this
        val application = fragment.requireActivity().application
        // The games core dependencies are provided by the application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        factory.create(application.dependencies() as GamesCoreDependencies, router())
    }

    override fun injectDependencies() {
        partyComponent.inject(this)
        // instanceId is read from the component's party params only after injection has run.
        setGameType(partyComponent.partyParams.instanceId)
    }

    override val viewModel: OnexGamesHolderViewModel get() = holderViewModel

    override fun createGameFragment(): Fragment = PartyGameFragment()

    override fun loadBackground(image: AppCompatImageView) {}

    companion object {

        /**
         * The bonus is stored through setGameBonus before the fragment is returned.
         */
        fun newInstance(gameBonus: GameBonus): PartyHolderFragment {
            val fragment = PartyHolderFragment()
            fragment.setGameBonus(gameBonus)
            return fragment
        }
    }
}
