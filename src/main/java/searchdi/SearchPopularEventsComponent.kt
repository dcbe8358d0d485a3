package searchdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import dependencies.FragmentDependencies
import org.melvorix.feed.popular.presentation.PopularImageManager
import org.melvorix.search.impl.presentation.events.SearchPopularEventsFragment
import org.melvorix.search.impl.presentation.events.SearchPopularEventsViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The events tab of the search; [Router] is the router of the container the search is in. */
@Component(dependencies = [SearchDependencies::class])
interface SearchPopularEventsComponent {

    fun inject(fragment: SearchPopularEventsFragment)

    fun viewModelFactory(): SearchPopularEventsViewModelFactory

    fun imageManager(): PopularImageManager

    fun analyticsDelegate(): SearchAnalyticsDelegate

    @Component.Factory
    interface Factory {
        fun create(dependencies: SearchDependencies, @BindsInstance router: Router): SearchPopularEventsComponent
    }
}

/** The events tab's component, as the Application serves it. */
fun interface SearchPopularEventsComponentFactory {
    fun create(dependencies: FragmentDependencies): SearchPopularEventsComponent
}

@AssistedFactory
interface SearchPopularEventsViewModelFactory : ViewModelFactory2<SearchPopularEventsViewModel>
