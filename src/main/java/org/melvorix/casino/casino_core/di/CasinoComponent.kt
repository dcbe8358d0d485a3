/*
 * Builds the dependency graph for the casino fragments. Outside services come from
 * CasinoDependencies, and the factory binds one Router instance into the graph. CasinoModule puts
 * each casino view model into a map keyed by its class, so a class-keyed view model factory can
 * build the one a screen asks for. A fragment must call its own inject overload before it reads
 * its @Inject fields.
 */
package org.melvorix.casino.casino_core.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.multibindings.IntoMap
import org.melvorix.casino.brands.presentation.fragments.BrandGamesFragment
import org.melvorix.casino.brands.presentation.fragments.BrandsListFragment
import org.melvorix.casino.brands.presentation.viewmodels.BrandsListViewModel
import org.melvorix.casino.category.presentation.CasinoCategoriesFragment
import org.melvorix.casino.category.presentation.CasinoCategoriesViewModel
import org.melvorix.casino.category.presentation.CasinoCategoryItemFragment
import org.melvorix.casino.category.presentation.CasinoCategoryItemViewModel
import org.melvorix.casino.category.presentation.CasinoFiltersFragment
import org.melvorix.casino.mycasino.presentation.fragments.MyCasinoFragment
import org.melvorix.casino.mycasino.presentation.fragments.RecommendedGamesFragment
import org.melvorix.casino.mycasino.presentation.viewmodels.MyCasinoViewModel
import org.melvorix.casino.mycasino.presentation.viewmodels.RecommendedGamesViewModel
import org.melvorix.casino.newgames.presentation.NewGamesFolderFragment
import org.melvorix.casino.newgames.presentation.NewGamesFolderViewModel
import org.melvorix.casino.promo.presentation.CasinoPromoFragment
import org.melvorix.casino.promo.presentation.CasinoPromoViewModel
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesFragment
import org.melvorix.casino.publishers.games.AggregatorPublisherGamesViewModel
import org.melvorix.casino.gifts.CasinoGiftsFragment
import org.melvorix.casino.gifts.CasinoGiftsViewModel
import org.melvorix.casino.virtual.presentation.MyVirtualFragment
import org.melvorix.casino.virtual.presentation.MyVirtualViewModel
import org.melvorix.casino.tournaments.presentation.deprecated.CasinoTournamentsDeprecatedFragment
import org.melvorix.casino.tournaments.presentation.deprecated.CasinoTournamentsDeprecatedViewModel
import org.melvorix.casino.tournaments.presentation.tournaments_list.CasinoTournamentsFragment
import org.melvorix.casino.tournaments.presentation.tournaments_list.CasinoTournamentsViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** The casino screens' graph; [Router] is the router of the tab the screen is in. */
@Component(dependencies = [CasinoDependencies::class], modules = [CasinoModule::class])
interface CasinoComponent {

    /**
     * Dagger injects only the members of the declared parameter type. Each screen therefore needs
     * its own overload, since one taking a base class would leave the subclass fields empty.
     */
    fun inject(fragment: CasinoTournamentsDeprecatedFragment)

    fun inject(fragment: CasinoTournamentsFragment)

    fun inject(fragment: MyCasinoFragment)

    fun inject(fragment: RecommendedGamesFragment)

    fun inject(fragment: NewGamesFolderFragment)

    fun inject(fragment: AggregatorPublisherGamesFragment)

    /**
     * The gifts screen gets its fields from this graph, including CasinoGiftsViewModel through the
     * view model map.
     */
    fun inject(fragment: CasinoGiftsFragment)

    fun inject(fragment: MyVirtualFragment)

    fun inject(fragment: CasinoPromoFragment)

    fun inject(fragment: BrandsListFragment)

    fun inject(fragment: BrandGamesFragment)

    fun inject(fragment: CasinoCategoriesFragment)

    /**
     * Injects the screen for one category's games. Its view model is bound under
     * CasinoCategoryItemViewModel below.
     */
    fun inject(fragment: CasinoCategoryItemFragment)

    fun inject(fragment: CasinoFiltersFragment)

    @Component.Factory
    interface Factory {
        // Each call builds a new, separate graph. Anything in it that asks for Router gets the
        // router passed here, such as the current tab's router from CasinoFactoriesModule or the
        // fragment's router from getCasinoComponent. Two screens share bindings only if they share
        // the component.
        fun create(dependencies: CasinoDependencies, @BindsInstance router: Router): CasinoComponent
    }
}

@Module
interface CasinoModule {

    /**
     * Keys must be unique within the map, and Dagger rejects a duplicate key when it builds the
     * graph. Every new screen's view model therefore needs its own class key here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CasinoTournamentsDeprecatedViewModel::class)
    fun tournamentsDeprecatedViewModel(viewModel: CasinoTournamentsDeprecatedViewModel): ViewModel

    /**
     * Binds the tournament cards screen's view model, separate from the older banner design above.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CasinoTournamentsViewModel::class)
    fun tournamentsViewModel(viewModel: CasinoTournamentsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MyCasinoViewModel::class)
    fun myCasinoViewModel(viewModel: MyCasinoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RecommendedGamesViewModel::class)
    fun recommendedGamesViewModel(viewModel: RecommendedGamesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewGamesFolderViewModel::class)
    fun newGamesFolderViewModel(viewModel: NewGamesFolderViewModel): ViewModel

    /**
     * Binds the publisher games view model. The screen looks it up by the
     * AggregatorPublisherGamesViewModel class key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AggregatorPublisherGamesViewModel::class)
    fun publisherGamesViewModel(viewModel: AggregatorPublisherGamesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CasinoGiftsViewModel::class)
    fun giftsViewModel(viewModel: CasinoGiftsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MyVirtualViewModel::class)
    fun myVirtualViewModel(viewModel: MyVirtualViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CasinoPromoViewModel::class)
    fun casinoPromoViewModel(viewModel: CasinoPromoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BrandsListViewModel::class)
    fun brandsListViewModel(viewModel: BrandsListViewModel): ViewModel

    /**
     * Binds the categories lobby view model. CasinoCategoryItemViewModel, bound next, backs each
     * category's own games page.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CasinoCategoriesViewModel::class)
    fun categoriesViewModel(viewModel: CasinoCategoriesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CasinoCategoryItemViewModel::class)
    fun categoryItemViewModel(viewModel: CasinoCategoryItemViewModel): ViewModel
}
