package searchdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import dependencies.FragmentDependencies
import org.melvorix.search.impl.presentation.casino_games.CasinoGameSearchFragment
import org.melvorix.search.impl.presentation.casino_games.CasinoGameSearchViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The casino games tab of the search; [Router] is the router of the container the search is in. */
@Component(dependencies = [SearchDependencies::class])
interface CasinoGameSearchComponent {

    fun inject(fragment: CasinoGameSearchFragment)

    fun viewModelFactory(): CasinoGameSearchViewModelFactory

    @Component.Factory
    interface Factory {
        fun create(dependencies: SearchDependencies, @BindsInstance router: Router): CasinoGameSearchComponent
    }
}

/** The casino games tab's component, as the Application serves it. */
fun interface CasinoGameSearchComponentFactory {
    fun create(dependencies: FragmentDependencies): CasinoGameSearchComponent
}

@AssistedFactory
interface CasinoGameSearchViewModelFactory : ViewModelFactory2<CasinoGameSearchViewModel>
