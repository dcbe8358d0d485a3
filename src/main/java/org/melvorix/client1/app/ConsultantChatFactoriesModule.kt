/*
 * Registers the consultant chat's component factory in the app's class-keyed factory map.
 */
package org.melvorix.client1.app

import consultantchatdi.ConsultantChatComponentFactory
import consultantchatdi.DaggerConsultantChatComponent
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap

/** The consultant chat's component factory, under the class it looks up. */
@Module
object ConsultantChatFactoriesModule {

    /**
     * Uses the current tab's router, read each time the factory runs.
     */
    @Provides
    @IntoMap
    @ClassKey(ConsultantChatComponentFactory::class)
    fun consultantChatComponentFactory(app: AppComponent): Any =
        ConsultantChatComponentFactory { DaggerConsultantChatComponent.factory().create(app, app.currentTabRouter()) }
}
