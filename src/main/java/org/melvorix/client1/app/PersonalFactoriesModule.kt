/*
 * Adds ten personal-data and responsible-gaming entries to the Class-keyed component map, and each
 * lambda builds a new component on every call. The entries differ in where the router comes from.
 * Four take it from the caller and three get only params. One reads app.router(), one reads the
 * current tab's router, and one derives it from a host the caller passes. The responsible game
 * entry builds its component without the AppComponent.
 */
package org.melvorix.client1.app

import countrychoice.CountryChoiceComponentFactory
import countrychoice.DaggerCountryChoiceComponent
import dagger.Module
import di.DaggerDocumentChoiceComponent
import di.DocumentChoiceComponentFactory
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import personaldi.DaggerLocationChoiceComponent
import personaldi.LocationChoiceComponentFactory
import personalinjection.DaggerPersonalDataComponent
import personalinjection.PersonalDataComponentFactory
import responsible_game_di.BetLimitComponentFactory
import responsible_game_di.DaggerBetLimitComponent
import responsiblegamedi.DaggerRealityComponent
import responsiblegamedi.RealityComponentFactory
import component.DaggerResponsibleGameComponent
import component.ResponsibleGameComponentFactory
import components.DaggerDepositLockScreenComponent
import components.DepositLockScreenDependencies
import components.FragmentUtils
import qx2.DaggerRealityLimitLockComponent
import qx2.RealityLimitLockComponentFactory
import responsiblegame.DaggerGamblingExamComponent
import responsiblegame.GamblingExamDependencies

/** The personal-data and responsible-gaming screens' component factories, each under the class its screen looks up. */
@Module
object PersonalFactoriesModule {

    /**
     * The router comes from the caller.
     */
    @Provides
    @IntoMap
    @ClassKey(PersonalDataComponentFactory::class)
    fun personalDataComponentFactory(app: AppComponent): Any =
        PersonalDataComponentFactory { router -> DaggerPersonalDataComponent.factory().create(app, router) }

    /**
     * Country, location and document choice each pass only the screen's params, with no router.
     */
    @Provides
    @IntoMap
    @ClassKey(CountryChoiceComponentFactory::class)
    fun countryChoiceComponentFactory(app: AppComponent): Any =
        CountryChoiceComponentFactory { params -> DaggerCountryChoiceComponent.factory().create(app, params) }

    @Provides
    @IntoMap
    @ClassKey(LocationChoiceComponentFactory::class)
    fun locationChoiceComponentFactory(app: AppComponent): Any =
        LocationChoiceComponentFactory { params -> DaggerLocationChoiceComponent.factory().create(app, params) }

    @Provides
    @IntoMap
    @ClassKey(DocumentChoiceComponentFactory::class)
    fun documentChoiceComponentFactory(app: AppComponent): Any =
        DocumentChoiceComponentFactory { params -> DaggerDocumentChoiceComponent.factory().create(app, params) }

    /**
     * The router and the limit type both come from the caller, in that order.
     */
    @Provides
    @IntoMap
    @ClassKey(BetLimitComponentFactory::class)
    fun betLimitComponentFactory(app: AppComponent): Any =
        BetLimitComponentFactory { router, limitType -> DaggerBetLimitComponent.factory().create(app, router, limitType) }

    /**
     * The router comes from the caller, as in the personal data entry.
     */
    @Provides
    @IntoMap
    @ClassKey(RealityComponentFactory::class)
    fun realityComponentFactory(app: AppComponent): Any =
        RealityComponentFactory { router -> DaggerRealityComponent.factory().create(app, router) }

    /**
     * Uses app.router() instead of currentTabRouter(), unlike the deposit lock entry below.
     */
    @Provides
    @IntoMap
    @ClassKey(RealityLimitLockComponentFactory::class)
    fun realityLimitLockComponentFactory(app: AppComponent): Any =
        RealityLimitLockComponentFactory { DaggerRealityLimitLockComponent.factory().create(app, app.router()) }

    /**
     * The router is whatever FragmentUtils.router returns for the host the caller passes.
     */
    @Provides
    @IntoMap
    @ClassKey(GamblingExamDependencies::class)
    fun gamblingExamDependencies(app: AppComponent): Any =
        GamblingExamDependencies { host -> DaggerGamblingExamComponent.factory().create(app, FragmentUtils.router(host)) }

    /**
     * The tab router is read when the lambda runs, not when the map entry is built.
     */
    @Provides
    @IntoMap
    @ClassKey(DepositLockScreenDependencies::class)
    fun depositLockScreenDependencies(app: AppComponent): Any =
        DepositLockScreenDependencies { DaggerDepositLockScreenComponent.factory().create(app, app.currentTabRouter()) }

    /**
     * This is the only method here with no AppComponent parameter, so the component is built from
     * the caller's router alone.
     */
    @Provides
    @IntoMap
    @ClassKey(ResponsibleGameComponentFactory::class)
    fun responsibleGameComponentFactory(): Any =
        ResponsibleGameComponentFactory { router -> DaggerResponsibleGameComponent.factory().create(router) }
}
