/*
 * Registers balance management's component factory in the app's class-keyed factory map.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.feature.balance_management.impl.di.BalanceManagementComponentFactory
import org.melvorix.feature.balance_management.impl.di.DaggerBalanceManagementComponent

/** Balance management's component factory, under the class it looks up. */
@Module
object BalanceManagementFactoriesModule {

    /**
     * The lambda reads currentTabRouter() on each call, so every component is built with the
     * router of the tab current at that moment, not at graph creation.
     */
    @Provides
    @IntoMap
    @ClassKey(BalanceManagementComponentFactory::class)
    fun balanceManagementComponentFactory(app: AppComponent): Any =
        BalanceManagementComponentFactory { DaggerBalanceManagementComponent.factory().create(app, app.currentTabRouter()) }
}
