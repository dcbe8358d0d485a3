/*
 * Puts Lucky Wheel into the shared games holder. On injection it builds the game's Dagger
 * component from the holder's core dependencies, injects itself and hands the game config to the
 * holder. The holder then asks it for the game fragment and the background.
 */
package org.melvorix.lucky_wheel.presentation.holder

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import javax.inject.Inject
import org.melvorix.core.di.GamesCoreComponent
import org.melvorix.core.presentation.dali.res.LuckyWheelImageDali
import org.melvorix.core.presentation.holder.OnexGamesHolderFragment
import org.melvorix.core.presentation.holder.OnexGamesHolderViewModel
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.lucky_wheel.di.DaggerLuckyWheelComponent
import org.melvorix.lucky_wheel.di.LuckyWheelComponent
import org.melvorix.lucky_wheel.presentation.game.LuckyWheelGameFragment
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory

/** Lucky Wheel in the games holder: the bet panel sets the stake of a spin, the game fragment spins. */
class LuckyWheelFragment : OnexGamesHolderFragment() {

    /**
     * Filled by luckyWheelComponent.inject, and the viewModel delegate below reads it, so the view
     * model can be built only after injectDependencies has run.
     */
    @Inject
    lateinit var viewModelFactory: GamesCoreComponent.ViewModelFactory

    override val viewModel: OnexGamesHolderViewModel by viewModels { ViewModelFactory(this, viewModelFactory) }

    /**
     * Lazy, so one component is built on first use and then shared with anything that reads this
     * property.
     */
    val luckyWheelComponent: LuckyWheelComponent by lazy {
        DaggerLuckyWheelComponent.factory().create(gamesCoreDependencies())
    }

    override fun injectDependencies() {
        // The holder's own injection runs first, then this component's.
        super.injectDependencies()
        luckyWheelComponent.inject(this)
        // The config comes from the same component and is set only after this fragment has been
        // injected.
        setGameConfig(luckyWheelComponent.gameConfig())
    }

    override fun createGameFragment(): Fragment = LuckyWheelGameFragment()

    override fun loadBackground(image: AppCompatImageView) {
        LuckyWheelImageDali().run { loadImage(getBackgroundRes(), image) }
    }

    companion object {
        /**
         * The bonus is set on the new instance before it is returned.
         */
        fun newInstance(gameBonus: GameBonus): LuckyWheelFragment = LuckyWheelFragment().apply { setGameBonus(gameBonus) }
    }
}
