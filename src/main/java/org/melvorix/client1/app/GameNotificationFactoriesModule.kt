/*
 * Adds the game notification screen's factory to the Class-keyed component map, and each call
 * builds a new component.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.client1.new_arch.presentation.ui.game.di.DaggerGameNotificationComponent
import org.melvorix.client1.new_arch.presentation.ui.game.di.GameNotificationComponentFactory

/** The game notification settings' component factory, under the class its screen looks up. */
@Module
object GameNotificationFactoriesModule {

    /**
     * The router comes from the current tab when the lambda runs and is passed before the params.
     */
    @Provides
    @IntoMap
    @ClassKey(GameNotificationComponentFactory::class)
    fun gameNotificationComponentFactory(app: AppComponent): Any =
        GameNotificationComponentFactory { params -> DaggerGameNotificationComponent.factory().create(app, app.currentTabRouter(), params) }
}
