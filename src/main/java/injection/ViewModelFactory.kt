package injection

import dagger.assisted.AssistedFactory
import org.melvorix.cyber.section.impl.teamdetails.events.presentation.TeamDetailsEventsViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The team events tab's view-model factory. */
@AssistedFactory
interface ViewModelFactory : ViewModelFactory2<TeamDetailsEventsViewModel>
