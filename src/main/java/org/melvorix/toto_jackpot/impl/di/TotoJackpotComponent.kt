package org.melvorix.toto_jackpot.impl.di

import dagger.BindsInstance
import dagger.Component
import org.melvorix.bethistory.di.HistoryDependencies
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.TotoJackpotMakeBetDialogFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple.TotoJackpotSimpleBetFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.history.TotoJackpotHistoryFragment
import org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot.TotoJackpotFragment
import org.melvorix.ui_common.router.Router

/** The toto screens: the draw, its history and the bet sheet, navigating with [Router]. */
@Component(dependencies = [HistoryDependencies::class], modules = [TotoJackpotModule::class])
internal interface TotoJackpotComponent {
    fun inject(fragment: TotoJackpotFragment)

    fun inject(fragment: TotoJackpotHistoryFragment)

    fun inject(fragment: TotoJackpotMakeBetDialogFragment)

    fun inject(fragment: TotoJackpotSimpleBetFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: HistoryDependencies, @BindsInstance router: Router): TotoJackpotComponent
    }
}

/** Serves the toto screens their component for the router of the container they are shown in. */
internal fun interface TotoJackpotComponentFactory {
    fun create(router: Router): TotoJackpotComponent
}
