/*
 * Fills the app's class-keyed map of component factories that componentFactories() exposes, plus
 * one plain binding of the app as CouponDependencies. Most values are lambdas that forward their
 * arguments, in order, to a generated component factory with the AppComponent first. Two values
 * are the generated factories themselves, and one builds its component by hand around a view model
 * Provider. None of these providers is scoped, so each Provider.get() on the map runs the method
 * again and returns a fresh factory.
 */
package org.melvorix.client1.app

import dagger.Module
import component.AppUpdateComponentFactory
import component.DaggerAppUpdateComponent
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.AppStartComponent
import di.HiddenBettingUpdateComponentFactory
import di.DaggerAppStartFragmentComponent
import ft.DownloadVideoBackgroundComponent
import ft.DownloadVideoBackgroundComponentFactory
import org.melvorix.app_start.impl.presentation.service.DownloadVideoBackgroundViewModel
import org.melvorix.client1.features.main.DaggerMainComponent
import org.melvorix.client1.features.main.MainComponentFactory
import org.melvorix.coupon.impl.di.CouponDependencies
import di.DaggerMedalStatisticComponent
import di.MedalStatisticDependencyFactory
import injection.DaggerVenuesComponent
import org.melvorix.special_event.impl.alleventsgames.di.AllEventGamesComponentFactory
import org.melvorix.special_event.impl.alleventsgames.di.DaggerAllEventGamesComponent
import injection.VenuesComponentFactory
import searchdi.DaggerSearchComponent
import searchdi.SearchComponentFactory
import mygamesdi.DaggerMyGamesComponent
import mygamesdi.MyGamesComponentFactory
import pickerdi.AuthPickerComponentFactory
import pickerdi.DaggerAuthPickerComponent
import scheduledi.DaggerScheduleComponent
import scheduledi.ScheduleComponentFactory
import statisticdi.DaggerStatisticComponent
import statisticdi.StatisticComponentFactory
import teamgamesdi.DaggerTeamGamesComponent
import teamgamesdi.TeamGamesComponentFactory
import javax.inject.Provider

/**
 * The component factories the screens look up in the Application, each under the class the
 * screen asks for. A screen joins with one @Provides @IntoMap @ClassKey(ItsFactory::class) here.
 */
@Module
object ComponentFactoriesModule {

    /**
     * Not a map entry: any injection of CouponDependencies receives the AppComponent itself.
     */
    @Provides
    fun couponDependencies(app: AppComponent): CouponDependencies = app

    /**
     * The generated factory object itself is the value, so the caller calls its create with that
     * factory's own arguments.
     */
    @Provides
    @IntoMap
    @ClassKey(MainComponentFactory::class)
    fun mainComponentFactory(): Any = DaggerMainComponent.factory()

    @Provides
    @IntoMap
    @ClassKey(AuthPickerComponentFactory::class)
    fun authPickerComponentFactory(): Any = DaggerAuthPickerComponent.factory()

    /**
     * Keyed by a different interface, but builds the same AppUpdateComponent as the entry below,
     * from the app alone.
     */
    @Provides
    @IntoMap
    @ClassKey(HiddenBettingUpdateComponentFactory::class)
    fun hiddenBettingUpdateComponentFactory(app: AppComponent): Any =
        HiddenBettingUpdateComponentFactory { DaggerAppUpdateComponent.factory().create(app) }

    /**
     * The three lambda arguments are ignored; the component gets only the app.
     */
    @Provides
    @IntoMap
    @ClassKey(AppUpdateComponentFactory::class)
    fun appUpdateComponentFactory(app: AppComponent): Any =
        AppUpdateComponentFactory { _, _, _ -> DaggerAppUpdateComponent.factory().create(app) }

    /**
     * The key is AppStartComponent itself. Its lambda takes a router and a tag and builds the app
     * start fragment component.
     */
    @Provides
    @IntoMap
    @ClassKey(AppStartComponent::class)
    fun appStartComponent(app: AppComponent): Any =
        AppStartComponent { router, tag -> DaggerAppStartFragmentComponent.factory().create(app, router, tag) }

    /**
     * Uses no generated component: an object implements DownloadVideoBackgroundComponent by hand.
     */
    @Provides
    @IntoMap
    @ClassKey(DownloadVideoBackgroundComponentFactory::class)
    fun downloadVideoBackgroundComponentFactory(viewModel: Provider<DownloadVideoBackgroundViewModel>): Any =
        DownloadVideoBackgroundComponentFactory {
            object : DownloadVideoBackgroundComponent {
                /**
                 * Asks the Provider on every call, not once when the object is created.
                 */
                override fun getViewModel(): DownloadVideoBackgroundViewModel = viewModel.get()
            }
        }

    /**
     * Router, event id and tag are forwarded after the app in the same order, so the lambda and
     * create must stay in step.
     */
    @Provides
    @IntoMap
    @ClassKey(VenuesComponentFactory::class)
    fun venuesComponentFactory(app: AppComponent): Any =
        VenuesComponentFactory { router, eventId, tag -> DaggerVenuesComponent.factory().create(app, router, eventId, tag) }

    @Provides
    @IntoMap
    @ClassKey(AllEventGamesComponentFactory::class)
    fun allEventGamesComponentFactory(app: AppComponent): Any =
        AllEventGamesComponentFactory { router, eventId, sportId -> DaggerAllEventGamesComponent.factory().create(app, router, eventId, sportId) }

    @Provides
    @IntoMap
    @ClassKey(MedalStatisticDependencyFactory::class)
    fun medalStatisticDependencyFactory(app: AppComponent): Any =
        MedalStatisticDependencyFactory { router, eventId, tag -> DaggerMedalStatisticComponent.factory().create(app, router, eventId, tag) }

    @Provides
    @IntoMap
    @ClassKey(SearchComponentFactory::class)
    fun searchComponentFactory(app: AppComponent): Any =
        SearchComponentFactory { router, eventId, tag, event -> DaggerSearchComponent.factory().create(app, router, eventId, tag, event) }

    /**
     * Here title comes before tag, while schedule below takes tag, event and then title; each
     * lambda must match its own create's order.
     */
    @Provides
    @IntoMap
    @ClassKey(StatisticComponentFactory::class)
    fun statisticComponentFactory(app: AppComponent): Any = StatisticComponentFactory { router, eventId, title, tag, screen ->
        DaggerStatisticComponent.factory().create(app, router, eventId, title, tag, screen)
    }

    @Provides
    @IntoMap
    @ClassKey(ScheduleComponentFactory::class)
    fun scheduleComponentFactory(app: AppComponent): Any = ScheduleComponentFactory { router, eventId, tag, event, title ->
        DaggerScheduleComponent.factory().create(app, router, eventId, tag, event, title)
    }

    @Provides
    @IntoMap
    @ClassKey(MyGamesComponentFactory::class)
    fun myGamesComponentFactory(app: AppComponent): Any = MyGamesComponentFactory { router, eventId, title, tag, screen ->
        DaggerMyGamesComponent.factory().create(app, router, eventId, title, tag, screen)
    }

    /**
     * Of the dependencies, only the router is passed on, together with the team id.
     */
    @Provides
    @IntoMap
    @ClassKey(TeamGamesComponentFactory::class)
    fun teamGamesComponentFactory(app: AppComponent): Any =
        TeamGamesComponentFactory { dependencies, teamId -> DaggerTeamGamesComponent.factory().create(app, dependencies.router, teamId) }
}
