/*
 * Supplies the Dagger graph behind the line/live feed's child lists and the way their fragments
 * obtain it. The component depends on PopularDependencies, adds LottieConfiguratorModule, binds
 * the list's key string and its LineLiveScreenType, and exposes view model factories for four list
 * screens and inject methods for three fragments. A fragment calls sportsFeedComponent, which
 * finds the SportsFeedComponentFactory the application registered and passes it the key from
 * requireKey() together with the screen type.
 */
package sportsfeeddi

import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import di.ComponentProvider
import di.requireKey
import org.melvorix.feed.domain.models.LineLiveScreenType
import org.melvorix.feed.linelive.presentation.feeds.child.champs.items.ChampsItemsFragment
import org.melvorix.feed.linelive.presentation.feeds.child.champs.items.ChampsItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.games.ChampGamesFragment
import org.melvorix.feed.linelive.presentation.feeds.child.games.ChampGamesViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsFragment
import org.melvorix.feed.linelive.presentation.feeds.child.sports.all.SportItemsViewModel
import org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries.SportsByCountryViewModel
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfiguratorModule

/** A line/live feed child list's component (sports, sports by country, championships, a championship's games), made for its key. */
@Component(dependencies = [PopularDependencies::class], modules = [LottieConfiguratorModule::class])
interface SportsFeedComponent {

    fun viewModelFactory(): SportItemsViewModel.Factory

    fun champsViewModelFactory(): ChampsItemsViewModel.Factory

    fun countriesViewModelFactory(): SportsByCountryViewModel.Factory

    fun gamesViewModelFactory(): ChampGamesViewModel.Factory

    fun inject(fragment: SportItemsFragment)

    fun inject(fragment: ChampsItemsFragment)

    fun inject(fragment: ChampGamesFragment)

    @Component.Factory
    interface Factory {
        // key and screenType are bound by bare type with no qualifier, so any other unqualified
        // String binding added to this graph would clash with key.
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

/** This feed child list's component, from the factory the app registers, made for the list's key. */
fun Fragment.sportsFeedComponent(screenType: LineLiveScreenType): SportsFeedComponent {
    // Both casts use as?, so an application that is not a ComponentProvider, a missing map entry,
    // or an entry whose get() result is of another type each end in the IllegalStateException
    // below.
    val factory = (requireActivity().application as? ComponentProvider)?.dependencies?.get(SportsFeedComponentFactory::class.java)?.get()
        as? SportsFeedComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${SportsFeedComponentFactory::class.java}")
    return factory.create(requireKey(), screenType)
}
