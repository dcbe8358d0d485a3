package searchdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import dependencies.FragmentDependencies
import org.melvorix.search.impl.presentation.onexgames.SearchOneXGamesViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The 1x games tab of the search; [Router] is the router of the container the search is in. */
@Component(dependencies = [SearchDependencies::class])
interface SearchOneXGamesComponent {

    fun viewModelFactory(): SearchOneXGamesViewModelFactory

    fun lottieConfigurator(): LottieConfigurator

    @Component.Factory
    interface Factory {
        fun create(dependencies: SearchDependencies, @BindsInstance router: Router): SearchOneXGamesComponent
    }
}

/** The 1x games tab's component, as the Application serves it. */
fun interface SearchOneXGamesComponentFactory {
    fun create(dependencies: FragmentDependencies): SearchOneXGamesComponent
}

@AssistedFactory
interface SearchOneXGamesViewModelFactory : ViewModelFactory2<SearchOneXGamesViewModel>
