/*
 * Registers the three toto view models in Dagger's multibound ViewModel map, each under the class
 * named in its ViewModelKey. A factory that reads the map can then look up whichever view model a
 * fragment asks for.
 */
package org.melvorix.toto_jackpot.impl.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple.TotoJackpotSimpleBetViewModel
import org.melvorix.toto_jackpot.impl.presentation.fragments.history.TotoJackpotHistoryViewModel
import org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot.TotoJackpotViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

@Module
internal interface TotoJackpotModule {
    @Binds
    @IntoMap
    @ViewModelKey(TotoJackpotViewModel::class)
    fun jackpot(viewModel: TotoJackpotViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TotoJackpotHistoryViewModel::class)
    fun history(viewModel: TotoJackpotHistoryViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TotoJackpotSimpleBetViewModel::class)
    fun simpleBet(viewModel: TotoJackpotSimpleBetViewModel): ViewModel
}
