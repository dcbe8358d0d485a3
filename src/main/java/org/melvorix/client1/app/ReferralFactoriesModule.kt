/*
 * Registers one object that hands out referral program components for two uses.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.referral.impl.di.DaggerReferralProgramComponent
import org.melvorix.referral.impl.di.ReferralProgramComponent
import referraldependencies.ReferralProgramComponents

/** The referral program screens' components. */
@Module
object ReferralFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(ReferralProgramComponents::class)
    fun referralProgramComponents(app: AppComponent): Any = object : ReferralProgramComponents {
        // Both methods return a new component on each call, so the two never share one instance.
        override fun loadDataComponent(): ReferralProgramComponent = component()

        override fun filterComponent(): ReferralProgramComponent = component()

        // The router is read from the current tab when this is called.
        private fun component(): ReferralProgramComponent =
            DaggerReferralProgramComponent.factory().create(app, app.currentTabRouter())
    }
}
