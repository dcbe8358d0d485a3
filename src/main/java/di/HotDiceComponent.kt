/*
 * Dagger component for the Hot Dice game screen, with GamesCoreDependencies as its single source.
 * ComponentFactory builds it, inject fills the fragment, and Factory makes the view model from a
 * SavedStateHandle.
 */
package di

import androidx.lifecycle.SavedStateHandle
import dagger.Component
import dagger.assisted.AssistedFactory
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.hot_dice.presentation.game.HotDiceGameFragment
import org.melvorix.hot_dice.presentation.game.HotDiceGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** Hot Dice's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class])
interface HotDiceComponent {

    fun inject(fragment: HotDiceGameFragment)

    @AssistedFactory
    interface Factory : ViewModelFactory2<HotDiceGameViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): HotDiceGameViewModel
    }

    /**
     * Named ComponentFactory because Factory already names the view-model factory in this
     * component.
     */
    @Component.Factory
    interface ComponentFactory {
        fun create(dependencies: GamesCoreDependencies): HotDiceComponent
    }
}
