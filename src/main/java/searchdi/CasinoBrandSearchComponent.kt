package searchdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import dependencies.FragmentDependencies
import org.melvorix.search.impl.presentation.casino_brands.CasinoBrandSearchViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The brands tab of the search; [Router] is the router of the container the search is in. */
@Component(dependencies = [SearchDependencies::class])
interface CasinoBrandSearchComponent {

    val viewModelFactory: CasinoBrandSearchViewModelFactory

    @Component.Factory
    interface Factory {
        fun create(dependencies: SearchDependencies, @BindsInstance router: Router): CasinoBrandSearchComponent
    }
}

/** The brands tab's component, as the Application serves it. */
fun interface CasinoBrandSearchComponentFactory {
    fun create(dependencies: FragmentDependencies): CasinoBrandSearchComponent
}

@AssistedFactory
interface CasinoBrandSearchViewModelFactory : ViewModelFactory2<CasinoBrandSearchViewModel>
