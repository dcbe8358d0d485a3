package org.melvorix.popular.impl.di

import champsdi.DaggerPopularClassicChampsComponent
import champsdi.PopularClassicChampsComponentFactory
import component.DaggerPopularClassicDayExpressComponent
import component.PopularClassicDayExpressComponentFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.DaggerGreetingKzComponent
import di.GreetingKzComponentProvider
import feedcomponent.DaggerPopularClassicGamesComponent
import feedcomponent.PopularClassicGamesComponentFactory
import injection.DaggerPopularComponent
import injection.PopularComponentFactory
import org.melvorix.casino_popular.impl.di.DaggerPopularCasinoComponent
import org.melvorix.casino_popular.impl.di.PopularCasinoComponentFactory
import org.melvorix.casino_popular_classic.impl.di.DaggerPopularClassicCasinoComponent
import org.melvorix.casino_popular_classic.impl.di.PopularClassicCasinoComponentFactory
import org.melvorix.client1.features.showcase.di.DaggerShowcaseComponent
import org.melvorix.client1.features.showcase.di.ShowcaseComponentFactory
import org.melvorix.popular_classic.impl.di.DaggerPopularClassicComponent
import org.melvorix.popular_classic.impl.di.PopularClassicComponentFactory
import org.melvorix.top.impl.di.DaggerTopComponent
import org.melvorix.top.impl.di.TopComponentFactory
import popularsport.DaggerPopularSportTabComponent
import popularsport.PopularSportTabComponentFactory

/**
 * The popular screens' component factories, each under the class its screen asks the app for.
 * The app's component includes this module and is the [PopularDependencies].
 */
@Module
object PopularFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(ShowcaseComponentFactory::class)
    fun showcase(dependencies: PopularDependencies): Any =
        ShowcaseComponentFactory { DaggerShowcaseComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(PopularComponentFactory::class)
    fun greeting(dependencies: PopularDependencies): Any =
        PopularComponentFactory { DaggerPopularComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(GreetingKzComponentProvider::class)
    fun greetingClassic(dependencies: PopularDependencies): Any =
        GreetingKzComponentProvider { DaggerGreetingKzComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(PopularScreenComponentFactory::class)
    fun popularScreen(dependencies: PopularDependencies): Any =
        PopularScreenComponentFactory { DaggerPopularScreenComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(PopularClassicComponentFactory::class)
    fun popularClassic(dependencies: PopularDependencies): Any =
        PopularClassicComponentFactory { DaggerPopularClassicComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(TopComponentFactory::class)
    fun top(dependencies: PopularDependencies): Any =
        TopComponentFactory { DaggerTopComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(PopularCasinoComponentFactory::class)
    fun casino(dependencies: PopularDependencies): Any =
        PopularCasinoComponentFactory { DaggerPopularCasinoComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(PopularClassicCasinoComponentFactory::class)
    fun casinoClassic(dependencies: PopularDependencies): Any =
        PopularClassicCasinoComponentFactory { DaggerPopularClassicCasinoComponent.factory().create(dependencies) }

    @Provides
    @IntoMap
    @ClassKey(PopularSportTabComponentFactory::class)
    fun sportTab(dependencies: PopularDependencies): Any =
        PopularSportTabComponentFactory { router, screenName ->
            DaggerPopularSportTabComponent.factory().create(dependencies, router, screenName)
        }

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

    @Provides
    @IntoMap
    @ClassKey(PopularClassicDayExpressComponentFactory::class)
    fun dayExpress(): Any =
        PopularClassicDayExpressComponentFactory { DaggerPopularClassicDayExpressComponent.factory().create(it) }
}
