package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import personalinjection.DaggerPersonalDataComponent
import personalinjection.PersonalDataComponentFactory
import responsible_game_di.BetLimitComponentFactory
import responsible_game_di.DaggerBetLimitComponent
import responsiblegamedi.DaggerRealityComponent
import responsiblegamedi.RealityComponentFactory

/** The personal-data and responsible-gaming screens' component factories, each under the class its screen looks up. */
@Module
object PersonalFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(PersonalDataComponentFactory::class)
    fun personalDataComponentFactory(app: AppComponent): Any =
        PersonalDataComponentFactory { router -> DaggerPersonalDataComponent.factory().create(app, router) }

    @Provides
    @IntoMap
    @ClassKey(BetLimitComponentFactory::class)
    fun betLimitComponentFactory(app: AppComponent): Any =
        BetLimitComponentFactory { router, limitType -> DaggerBetLimitComponent.factory().create(app, router, limitType) }

    @Provides
    @IntoMap
    @ClassKey(RealityComponentFactory::class)
    fun realityComponentFactory(app: AppComponent): Any =
        RealityComponentFactory { router -> DaggerRealityComponent.factory().create(app, router) }
}
