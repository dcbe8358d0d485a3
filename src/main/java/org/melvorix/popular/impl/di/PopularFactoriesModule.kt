/*
 * Registers one factory per popular screen in a class-keyed map. Each factory is a small
 * functional object whose call builds that screen's Dagger component from the shared
 * PopularDependencies. Every provider returns Any so that all of them fit the same map. The app's
 * component includes this module and also serves as the dependencies through popularDependencies.
 * A component is built only when a screen calls its factory, and each call builds a new one.
 */
package org.melvorix.popular.impl.di

import actionmenu.ActionMenuComponent
import actionmenu.DaggerActionMenuComponent
import champsdi.DaggerPopularClassicChampsComponent
import champsdi.PopularClassicChampsComponentFactory
import component.DaggerPopularClassicDayExpressComponent
import component.PopularClassicDayExpressComponentFactory
import dagger.Module
import org.melvorix.client1.app.AppComponent
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.GreetingKzComponentProvider
import feedcomponent.DaggerPopularClassicGamesComponent
import feedcomponent.PopularClassicGamesComponentFactory
import injection.PopularComponentFactory
import org.melvorix.cyber.game.impl.di.CyberGameComponentFactory
import org.melvorix.cyber.game.impl.di.DaggerCyberGameComponent
import org.melvorix.sportgame.impl.game_screen.di.DaggerGameScreenComponent
import org.melvorix.sportgame.impl.game_screen.di.GameScreenComponentFactory
import org.melvorix.playersduel.impl.di.DaggerPlayersDuelComponent
import org.melvorix.playersduel.impl.di.PlayersDuelComponentFactory
import popularsport.DaggerPopularSportTabComponent
import popularsport.PopularSportTabComponentFactory
import sportsfeeddi.DaggerSportsFeedComponent
import sportsfeeddi.SportsFeedComponentFactory

/**
 * The popular screens' component factories, each under the class its screen asks the app for.
 * The app's component includes this module and is the [PopularDependencies].
 */
@Module
object PopularFactoriesModule {

    /**
     * The AppComponent itself is handed out as PopularDependencies, so every component below reads
     * its services from the app graph.
     */
    @Provides
    fun popularDependencies(app: AppComponent): PopularDependencies = app

    /**
     * The lambda captures the dependencies, and DaggerPopularScreensComponent is created anew on
     * each create call, not once here.
     */
    @Provides
    @IntoMap
    @ClassKey(PopularScreensComponentFactory::class)
    fun screens(dependencies: PopularDependencies): Any =
        PopularScreensComponentFactory { DaggerPopularScreensComponent.factory().create(dependencies) }

    /**
     * This factory sits under a second key but builds the same PopularScreensComponent, so asking
     * for PopularComponentFactory yields the popular screens' graph.
     */
    @Provides
    @IntoMap
    @ClassKey(PopularComponentFactory::class)
    fun greeting(dependencies: PopularDependencies): Any =
        PopularComponentFactory { DaggerPopularScreensComponent.factory().create(dependencies) }

    /**
     * A third key that also builds the same PopularScreensComponent.
     */
    @Provides
    @IntoMap
    @ClassKey(GreetingKzComponentProvider::class)
    fun greetingClassic(dependencies: PopularDependencies): Any =
        GreetingKzComponentProvider { DaggerPopularScreensComponent.factory().create(dependencies) }

    /**
     * The caller supplies the router and the screen name on each call, and they go into the
     * component after the dependencies.
     */
    @Provides
    @IntoMap
    @ClassKey(PopularSportTabComponentFactory::class)
    fun sportTab(dependencies: PopularDependencies): Any =
        PopularSportTabComponentFactory { router, screenName ->
            DaggerPopularSportTabComponent.factory().create(dependencies, router, screenName)
        }

    /**
     * The arguments arrive as screenType and then router, and the component's factory takes them
     * after the dependencies in that same order.
     */
    @Provides
    @IntoMap
    @ClassKey(PopularClassicChampsComponentFactory::class)
    fun champs(dependencies: PopularDependencies): Any =
        PopularClassicChampsComponentFactory { screenType, router ->
            DaggerPopularClassicChampsComponent.factory().create(dependencies, screenType, router)
        }

    @Provides
    @IntoMap
    @ClassKey(PopularClassicGamesComponentFactory::class)
    fun games(dependencies: PopularDependencies): Any =
        PopularClassicGamesComponentFactory { screenType ->
            DaggerPopularClassicGamesComponent.factory().create(dependencies, screenType)
        }

    /**
     * This one takes no PopularDependencies: the factory call's single argument goes straight to
     * the component's create.
     */
    @Provides
    @IntoMap
    @ClassKey(PopularClassicDayExpressComponentFactory::class)
    fun dayExpress(): Any =
        PopularClassicDayExpressComponentFactory { DaggerPopularClassicDayExpressComponent.factory().create(it) }

    @Provides
    @IntoMap
    @ClassKey(SportsFeedComponentFactory::class)
    fun sportsFeed(dependencies: PopularDependencies): Any =
        SportsFeedComponentFactory { key, screenType -> DaggerSportsFeedComponent.factory().create(dependencies, key, screenType) }

    @Provides
    @IntoMap
    @ClassKey(GameScreenComponentFactory::class)
    fun gameScreen(dependencies: PopularDependencies): Any =
        GameScreenComponentFactory { DaggerGameScreenComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(PlayersDuelComponentFactory::class)
    fun playersDuel(dependencies: PopularDependencies): Any =
        PlayersDuelComponentFactory { DaggerPlayersDuelComponent.factory().create(dependencies) }

    /**
     * Here the map holds the generated factory itself rather than a wrapping lambda, so the value
     * under this key is an ActionMenuComponent.Factory.
     */
    @Provides
    @IntoMap
    @ClassKey(ActionMenuComponent.Factory::class)
    fun gameScreenActionMenu(): Any = DaggerActionMenuComponent.factory()

    /**
     * The cyber game screen's component is built from the same dependencies as the sport game
     * screen above.
     */
    @Provides
    @IntoMap
    @ClassKey(CyberGameComponentFactory::class)
    fun cyberGame(dependencies: PopularDependencies): Any =
        CyberGameComponentFactory { DaggerCyberGameComponent.factory().create(dependencies) }
}
