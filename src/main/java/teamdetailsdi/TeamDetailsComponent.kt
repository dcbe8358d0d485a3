package teamdetailsdi

import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.assisted.AssistedFactory
import dagger.multibindings.IntoMap
import androidx.lifecycle.ViewModel
import di.ComponentFactory
import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.di.CyberSectionDependencies
import org.melvorix.cyber.section.impl.di.CyberViewModelFactoryModule
import org.melvorix.cyber.section.impl.teamdetails.events.presentation.TeamDetailsEventsFragment
import org.melvorix.cyber.section.impl.teamdetails.information.presentation.TeamDetailsInformationFragment
import org.melvorix.cyber.section.impl.teamdetails.information.presentation.TeamDetailsInformationViewModel
import org.melvorix.cyber.section.impl.teamdetails.root_container.presentation.TeamDetailsMainFragment
import org.melvorix.cyber.section.impl.teamdetails.root_container.presentation.TeamDetailsViewModel
import org.melvorix.ui_common.router.OneXRouter
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/**
 * A team's details page (the team its [TeamDetailsParams] name): the root container and its events
 * and information tabs, which take it from the container ([FragmentComponentOwner]). [OneXRouter]
 * is the router of the tab the page opened in.
 */
@Component(dependencies = [CyberSectionDependencies::class], modules = [TeamDetailsModule::class, CyberViewModelFactoryModule::class])
interface FragmentComponent {
    fun inject(fragment: TeamDetailsMainFragment)
    fun inject(fragment: TeamDetailsEventsFragment)
    fun inject(fragment: TeamDetailsInformationFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: CyberSectionDependencies,
            @BindsInstance params: TeamDetailsParams,
            @BindsInstance router: OneXRouter,
        ): FragmentComponent
    }
}

/** The page's component, as the Application serves it. */
fun interface FragmentComponentFactory : ComponentFactory {
    fun create(params: TeamDetailsParams): FragmentComponent
}

/** A screen holding the page's component for itself and its tabs. */
interface FragmentComponentOwner {
    val fragmentComponent: FragmentComponent
}

@AssistedFactory
interface TeamDetailsViewModelFactory : ViewModelFactory2<TeamDetailsViewModel>

@Module
interface TeamDetailsModule {
    @Binds
    @IntoMap
    @ViewModelKey(TeamDetailsInformationViewModel::class)
    fun informationViewModel(viewModel: TeamDetailsInformationViewModel): ViewModel
}
