/*
 * Contributes the cyber section's component factories to a map keyed by Class. Each @Provides
 * method returns a lambda under the key its screen asks for, and that lambda builds a new Dagger
 * component from the AppComponent every time a screen invokes it. Routers are looked up inside the
 * lambdas, when a screen is built, not when the map is filled, so a screen binds to whichever tab
 * is current at that moment. Values are typed Any, so each one must implement its key's class or
 * the caller's cast fails at runtime.
 */
package org.melvorix.client1.app

import cyberdi.DaggerPopularClassicCyberGamesFragmentComponent
import cyberdi.PopularClassicCyberGamesComponent
import dagger.Module
import stockdi.DaggerStockComponent
import stockdi.StockDependencies
import di.DaggerLeaderBoardComponent
import di.LeaderBoardComponentFactory
import leaderboarddi.DaggerLeaderBoardTabsComponent
import leaderboarddi.LeaderBoardComponentProvider
import j61.CyberChampsComponentFactory
import j61.DaggerCyberChampsComponent
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.PlayerTransferComponentFactory
import di.TeamDetailsTeamComponentFactory
import org.melvorix.cyber.section.impl.calendar.data.CyberCalendarRepository
import org.melvorix.cyber.section.impl.champ.data.CyberChampLocalDataSource
import org.melvorix.cyber.section.impl.di.CyberCalendarComponentFactory
import org.melvorix.cyber.section.impl.di.DaggerCyberCalendarComponent
import org.melvorix.cyber.section.impl.di.CyberChampComponentFactory
import org.melvorix.cyber.section.impl.di.DaggerCyberChampComponent
import org.melvorix.cyber.section.impl.di.DaggerPlayerTransferComponent
import org.melvorix.cyber.section.impl.di.DaggerTeamDetailsTeamComponent
import org.melvorix.ui_common.router.NavBarScreenTypes
import teamdetailsdi.DaggerFragmentComponent
import teamdetailsdi.FragmentComponentFactory

/** The cyber section screens' component factories, each under the class its screen looks up. */
@Module
object CyberSectionFactoriesModule {

    /**
     * Only the screen's params are added to the app graph; no router is passed.
     */
    @Provides
    @IntoMap
    @ClassKey(TeamDetailsTeamComponentFactory::class)
    fun teamDetailsTeamComponentFactory(app: AppComponent): Any =
        TeamDetailsTeamComponentFactory { params -> DaggerTeamDetailsTeamComponent.factory().create(app, params) }

    /**
     * The router is read from the current tab on each call, so a transfer screen gets the router
     * of the tab it opens in.
     */
    @Provides
    @IntoMap
    @ClassKey(PlayerTransferComponentFactory::class)
    fun playerTransferComponentFactory(app: AppComponent): Any =
        PlayerTransferComponentFactory { subSportId ->
            DaggerPlayerTransferComponent.factory().create(app, subSportId, app.currentTabRouter())
        }

    /**
     * With no current tab, this falls back to the Menu tab's local Cicerone, so the component
     * always gets a router.
     */
    @Provides
    @IntoMap
    @ClassKey(FragmentComponentFactory::class)
    fun teamDetailsComponentFactory(app: AppComponent): Any =
        FragmentComponentFactory { params ->
            val tab = app.navBarRouter().currentTab() ?: NavBarScreenTypes.Menu()
            DaggerFragmentComponent.factory().create(app, params, app.localCiceroneHolder().getCicerone(tab.tag).router)
        }

    /**
     * Uses the same tab lookup and Menu fallback as the team details factory above.
     */
    @Provides
    @IntoMap
    @ClassKey(CyberChampComponentFactory::class)
    fun cyberChampComponentFactory(app: AppComponent): Any =
        CyberChampComponentFactory { params ->
            val tab = app.navBarRouter().currentTab() ?: NavBarScreenTypes.Menu()
            // A new CyberChampLocalDataSource is built for each component, so two champ screens
            // never share one instance.
            DaggerCyberChampComponent.factory().create(
                app, params, app.localCiceroneHolder().getCicerone(tab.tag).router, CyberChampLocalDataSource(),
            )
        }

    /**
     * The key here is the component interface itself, and its lambda takes no params.
     */
    @Provides
    @IntoMap
    @ClassKey(PopularClassicCyberGamesComponent::class)
    fun popularClassicCyberGamesComponent(app: AppComponent): Any =
        PopularClassicCyberGamesComponent {
            // Unlike the Menu fallback above, this one falls back to the Popular tab.
            val tab = app.navBarRouter().currentTab() ?: NavBarScreenTypes.Popular()
            DaggerPopularClassicCyberGamesFragmentComponent.factory().create(app, app.localCiceroneHolder().getCicerone(tab.tag).router)
        }

    /**
     * This is the only factory in this file that takes its router from the caller instead of
     * looking one up.
     */
    @Provides
    @IntoMap
    @ClassKey(CyberChampsComponentFactory::class)
    fun cyberChampsComponentFactory(app: AppComponent): Any =
        CyberChampsComponentFactory { params, router -> DaggerCyberChampsComponent.factory().create(app, params, router) }

    @Provides
    @IntoMap
    @ClassKey(LeaderBoardComponentFactory::class)
    fun leaderBoardComponentFactory(app: AppComponent): Any =
        LeaderBoardComponentFactory { params -> DaggerLeaderBoardComponent.factory().create(app, params, app.currentTabRouter()) }

    /**
     * Builds the tabs component from the app graph alone, with no params or router.
     */
    @Provides
    @IntoMap
    @ClassKey(LeaderBoardComponentProvider::class)
    fun leaderBoardComponentProvider(app: AppComponent): Any =
        LeaderBoardComponentProvider { DaggerLeaderBoardTabsComponent.factory().create(app) }

    @Provides
    @IntoMap
    @ClassKey(StockDependencies::class)
    fun stockDependencies(app: AppComponent): Any =
        StockDependencies { DaggerStockComponent.factory().create(app, app.currentTabRouter()) }

    /**
     * The repository is created for each component from params.calendarType, so every calendar
     * component gets its own instance.
     */
    @Provides
    @IntoMap
    @ClassKey(CyberCalendarComponentFactory::class)
    fun cyberCalendarComponentFactory(app: AppComponent): Any =
        CyberCalendarComponentFactory { params ->
            DaggerCyberCalendarComponent.factory().create(app, params, CyberCalendarRepository(params.calendarType))
        }
}
