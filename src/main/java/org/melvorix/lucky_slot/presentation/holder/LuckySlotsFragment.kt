/*
 * Hosts the Lucky Slot game inside the shared games holder screen by supplying its game fragment,
 * holder view model and game config. The Dagger component is built lazily from the application's
 * GamesCoreDependencies. inject() fills viewModelFactory and sets the game config, so it must run
 * before the view model is first read.
 */
package org.melvorix.lucky_slot.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import di.ComponentProvider as DependenciesProvider
import utils.FragmentUtils
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.di.GamesCoreDependencies
import javax.inject.Inject
import luckyslot.DaggerLuckySlotComponent
import luckyslot.LuckySlotComponent
import luckyslot.LuckySlotModule
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.lucky_slot.presentation.game.LuckySlotGameFragment
import org.melvorix.ui_common.viewmodel.core.BaseViewModelFactory

class LuckySlotsFragment : OnexGamesHolderFragment() {

    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    /**
     * Created on first access through viewModelFactory, which stays unset until inject() has run.
     */
    override val viewModel: OnexGamesHolderViewModel by viewModels {
        BaseViewModelFactory(FragmentUtils.savedStateOwner(this), viewModelFactory)
    }

    /**
     * Built on first access; throws IllegalStateException when the application is not a
     * DependenciesProvider or its dependencies() are not GamesCoreDependencies.
     */
    private val luckySlotComponent: LuckySlotComponent by lazy {
        val factory = DaggerLuckySlotComponent.factory()
        val fragment: Fragment = this
        val application = fragment.requireActivity().application
        if (application !is DependenciesProvider) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        if (application.dependencies() !is GamesCoreDependencies) {
            throw IllegalStateException("Can not find dependencies provider for $fragment")
        }
        factory.create(application.dependencies() as GamesCoreDependencies, LuckySlotModule())
    }

    override fun createGameFragment(): Fragment =
        LuckySlotGameFragment()


    override fun loadBackground(image: AppCompatImageView) {
        // This game sets no background image.
    }

    override fun inject() {
        super.inject()
        luckySlotComponent.inject(this)
        // The config comes from the object returned by the component's get(), once this fragment's
        // fields are injected.
        setGameConfig(luckySlotComponent.gameConfig())
    }


    companion object {
        /**
         * Creates the holder and passes the bonus to setGameBonus before returning it.
         */
        fun newInstance(gameBonus: GameBonus) = LuckySlotsFragment().apply {
            setGameBonus(gameBonus)
        }
    }
}
