/*
 * Dagger graph for the Scratch Lottery game screen. It draws on GamesCoreDependencies and puts
 * ScratchLotteryGameViewModel into the view model map. It serves ViewModelFactory wherever a
 * ViewModelProvider.Factory is asked for.
 */
package components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.scratch_lottery.presentation.game.ScratchLotteryGameFragment
import org.melvorix.scratch_lottery.presentation.game.ScratchLotteryGameViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** Scratch Lottery's game screen, built by its holder. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [ScratchLotteryModule::class])
interface ScratchLotteryGameListener {

    fun register(fragment: ScratchLotteryGameFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies): ScratchLotteryGameListener
    }
}

@Module
interface ScratchLotteryModule {

    @Binds
    @IntoMap
    @ViewModelKey(ScratchLotteryGameViewModel::class)
    fun bindViewModel(viewModel: ScratchLotteryGameViewModel): ViewModel

    /**
     * ViewModelFactory must itself be injectable for this binding to compile.
     */
    @Binds
    fun bindFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
