/*
 * Adds mailing's dependencies entry to the Class-keyed component map.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import mailingdi.DaggerMailingComponent
import mailingdi.MailingDependencies

/** Mailing management's component, under the class its screen looks up. */
@Module
object MailingFactoriesModule {

    /**
     * Each call builds a new component bound to the router of the tab that is current at that
     * moment.
     */
    @Provides
    @IntoMap
    @ClassKey(MailingDependencies::class)
    fun mailing(app: AppComponent): Any =
        MailingDependencies { DaggerMailingComponent.factory().create(app, app.currentTabRouter()) }
}
