/*
 * Declares what the cyber section screens need from the app and builds two small Dagger graphs on
 * it: a team lineup tab and a player transfers dialog. Each graph contributes its view model into
 * a map keyed by view-model class. CyberViewModelFactoryModule exposes ViewModelFactory as the
 * ViewModelProvider.Factory that the injected fragment uses to obtain that view model.
 */
package org.melvorix.cyber.section.impl.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import navigation.CyberGamesNavigator
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsTeamFragment
import org.melvorix.cyber.section.impl.teamdetails.team_details.presentation.TeamDetailsTeamViewModel
import org.melvorix.cyber.section.impl.transferplayer.presentation.PlayerTransferDialogFragment
import org.melvorix.cyber.section.impl.transferplayer.presentation.PlayerTransferViewModel
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import qd.AppDispatchers
import resources.ResourceManager
import teamorganization.TeamOrganizationUseCase
import testing.TestRepository

/** What the cyber section's screens take from the app. */
interface CyberSectionDependencies {
    /**
     * These four methods are the only bindings a dependent component receives from
     * CyberSectionDependencies; anything else a module asks for must come from the graph itself.
     */
    fun serviceGenerator(): ServiceGenerator
    fun context(): Context
    fun lottieConfigurator(): LottieConfigurator
    fun getRemoteConfigUseCase(): GetRemoteConfigUseCase
}

/** A team's lineup tab (the team its [TeamDetailsParams] name). */
@Component(dependencies = [CyberSectionDependencies::class], modules = [TeamDetailsTeamModule::class, CyberViewModelFactoryModule::class])
interface TeamDetailsTeamComponent {
    fun inject(fragment: TeamDetailsTeamFragment)

    @Component.Factory
    interface Factory {
        // Params are bound as an instance, so the view-model provider below receives this exact
        // object.
        fun create(dependencies: CyberSectionDependencies, @BindsInstance params: TeamDetailsParams): TeamDetailsTeamComponent
    }
}

/** A player's transfers sheet: a team's name opens that team on [Router]. */
@Component(dependencies = [CyberSectionDependencies::class], modules = [PlayerTransferModule::class, CyberViewModelFactoryModule::class])
interface PlayerTransferComponent {
    fun inject(fragment: PlayerTransferDialogFragment)

    @Component.Factory
    interface Factory {
        // The bare Long is an unqualified binding, so any unqualified Long requested in this graph
        // resolves to this subSportId.
        fun create(
            dependencies: CyberSectionDependencies,
            @BindsInstance subSportId: Long,
            @BindsInstance router: Router,
        ): PlayerTransferComponent
    }
}

@Module
interface CyberViewModelFactoryModule {
    /**
     * Binds rather than provides, so Dagger just exposes the existing ViewModelFactory binding
     * under the ViewModelProvider.Factory type.
     */
    @Binds
    fun viewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}

@Module
object TeamDetailsTeamModule {
    /**
     * IntoMap with the class key adds one entry to the view-model map; being unscoped, the method
     * builds a new view model each time that entry is requested.
     */
    @Provides
    @IntoMap
    @ViewModelKey(TeamDetailsTeamViewModel::class)
    fun teamDetailsTeamViewModel(
        params: TeamDetailsParams,
        teamOrganizationUseCase: TeamOrganizationUseCase,
        dispatchers: AppDispatchers,
        errorHandler: ErrorHandler,
        resourceManager: ResourceManager,
        lottieConfigurator: LottieConfigurator,
        connectionObserver: ConnectionObserver,
    ): ViewModel = TeamDetailsTeamViewModel(
        params, teamOrganizationUseCase, dispatchers, errorHandler, resourceManager, lottieConfigurator, connectionObserver,
    )
}

@Module
object PlayerTransferModule {
    /**
     * Receives subSportId from the bound Long of PlayerTransferComponent.
     */
    @Provides
    @IntoMap
    @ViewModelKey(PlayerTransferViewModel::class)
    fun playerTransferViewModel(navigator: CyberGamesNavigator, subSportId: Long, testRepository: TestRepository): ViewModel =
        PlayerTransferViewModel(navigator, subSportId, testRepository)
}
