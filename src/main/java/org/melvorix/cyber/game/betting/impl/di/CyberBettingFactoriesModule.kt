/*
 * Puts two factories into a Dagger map keyed by class, typed as Any so both fit one map. A
 * consumer looks a factory up by BettingComponentFactory or BettingDependencies and casts it back.
 */
package org.melvorix.cyber.game.betting.impl.di

import bettingdi.BettingComponentFactory
import bettingdi.DaggerBettingComponent
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import marketsdi.BettingDependencies
import marketsdi.DaggerBettingMarketsComponent
import org.melvorix.client1.app.AppComponent

/** The cyber game page's betting parts: the sheet's and the markets' component factories. */
@Module
internal object CyberBettingFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(BettingComponentFactory::class)
    fun bettingSheet(): Any = BettingComponentFactory { provider, params -> DaggerBettingComponent.factory().create(provider, params) }

    /**
     * The markets component is built from AppComponent together with the provider, params and
     * router given when the factory is called.
     */
    @Provides
    @IntoMap
    @ClassKey(BettingDependencies::class)
    fun markets(app: AppComponent): Any = BettingDependencies { provider, params, router ->
        DaggerBettingMarketsComponent.factory().create(app, provider, params, router)
    }
}
