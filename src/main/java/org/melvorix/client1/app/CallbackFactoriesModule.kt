/*
 * Adds four support screen factories to the app's class-keyed map. Three build a CallbackComponent
 * from the app graph and a router, and the theme selector's component is built from its items
 * alone.
 */
package org.melvorix.client1.app

import callbackdi.CallbackHistoryComponentFactory
import component.CallbackComponentBuilder
import component.OrderCallComponentFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.findRouter
import org.melvorix.callback.impl.di.DaggerCallbackComponent
import org.melvorix.callback.impl.di.DaggerThemeSelectorComponent
import org.melvorix.callback.impl.di.ThemeSelectorComponentBuilder

/** The support callback screens' component factories, each under the class its screen looks up. */
@Module
object CallbackFactoriesModule {

    /**
     * Takes the router from the calling fragment through findRouter, unlike the two entries below,
     * which use the current tab's router at call time.
     */
    @Provides
    @IntoMap
    @ClassKey(CallbackComponentBuilder::class)
    fun callbackComponentBuilder(app: AppComponent): Any =
        CallbackComponentBuilder { deps -> DaggerCallbackComponent.factory().create(app, findRouter(deps.fragment)) }

    @Provides
    @IntoMap
    @ClassKey(OrderCallComponentFactory::class)
    fun orderCallComponentFactory(app: AppComponent): Any =
        OrderCallComponentFactory { DaggerCallbackComponent.factory().create(app, app.currentTabRouter()) }

    @Provides
    @IntoMap
    @ClassKey(CallbackHistoryComponentFactory::class)
    fun callbackHistoryComponentFactory(app: AppComponent): Any =
        CallbackHistoryComponentFactory { DaggerCallbackComponent.factory().create(app, app.currentTabRouter()) }

    /**
     * Needs no AppComponent: the component gets only the items passed in.
     */
    @Provides
    @IntoMap
    @ClassKey(ThemeSelectorComponentBuilder::class)
    fun themeSelectorComponentBuilder(): Any = ThemeSelectorComponentBuilder { items -> DaggerThemeSelectorComponent.factory().create(items) }
}
