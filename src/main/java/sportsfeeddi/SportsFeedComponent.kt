package sportsfeeddi

import dagger.BindsInstance
import dagger.Component
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.champs.items.ChampsItemsFragment
import org.melvorix.feed.linelive.presentation.feeds.child.champs.items.ChampsItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsFragment
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries.SportsByCountryViewModel
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

/** A line/live feed child list's component (sports, sports by country, championships), made for its key. */
@Component(dependencies = [PopularDependencies::class], modules = [LottieConfiguratorModule::class])
interface SportsFeedComponent {

    fun viewModelFactory(): SportItemsViewModel.Factory

    fun champsViewModelFactory(): ChampsItemsViewModel.Factory

    fun countriesViewModelFactory(): SportsByCountryViewModel.Factory

    fun inject(fragment: SportItemsFragment)

    fun inject(fragment: ChampsItemsFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: PopularDependencies,
            @BindsInstance key: String,
            @BindsInstance screenType: LineLiveScreenType,
        ): SportsFeedComponent
    }
}

/** What the app registers under this class: builds a feed child list's component. */
fun interface SportsFeedComponentFactory {
    fun create(key: String, screenType: LineLiveScreenType): SportsFeedComponent
}
