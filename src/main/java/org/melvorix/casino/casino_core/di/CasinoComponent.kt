package org.melvorix.casino.casino_core.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.casino.tournaments.presentation.deprecated.CasinoTournamentsDeprecatedFragment
import org.melvorix.casino.tournaments.presentation.deprecated.CasinoTournamentsDeprecatedViewModel
import org.melvorix.casino.tournaments.presentation.tournaments_list.CasinoTournamentsFragment
import org.melvorix.casino.tournaments.presentation.tournaments_list.CasinoTournamentsViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** The casino screens' graph; [Router] is the router of the tab the screen is in. */
@Component(dependencies = [CasinoDependencies::class], modules = [CasinoModule::class])
interface CasinoComponent {

    fun inject(fragment: CasinoTournamentsDeprecatedFragment)

    fun inject(fragment: CasinoTournamentsFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: CasinoDependencies, @BindsInstance router: Router): CasinoComponent
    }
}

@Module
interface CasinoModule {

    @Binds
    @IntoMap
    @ViewModelKey(CasinoTournamentsDeprecatedViewModel::class)
    fun tournamentsDeprecatedViewModel(viewModel: CasinoTournamentsDeprecatedViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CasinoTournamentsViewModel::class)
    fun tournamentsViewModel(viewModel: CasinoTournamentsViewModel): ViewModel
}
