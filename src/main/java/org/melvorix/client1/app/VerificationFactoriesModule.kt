package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import securityservice.DaggerSecurityServiceComponent
import securityservice.SecurityServiceComponentFactory

/** The security service's document screens' component factory, under the class they look up. */
@Module
object VerificationFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(SecurityServiceComponentFactory::class)
    fun securityServiceComponentFactory(app: AppComponent): Any =
        SecurityServiceComponentFactory { DaggerSecurityServiceComponent.factory().create(app, app.currentTabRouter()) }
}
