package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import personalinjection.DaggerPersonalDataComponent
import personalinjection.PersonalDataComponentFactory

/** The personal-data screens' component factories, each under the class its screen looks up. */
@Module
object PersonalFactoriesModule {

    @Provides
    @IntoMap
    @ClassKey(PersonalDataComponentFactory::class)
    fun personalDataComponentFactory(app: AppComponent): Any =
        PersonalDataComponentFactory { router -> DaggerPersonalDataComponent.factory().create(app, router) }
}
