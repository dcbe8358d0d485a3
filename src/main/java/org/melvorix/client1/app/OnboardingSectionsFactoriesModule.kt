/*
 * Adds the onboarding sections factory to the Class-keyed component map.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import org.melvorix.onboarding_section.impl.di.DaggerOnboardingSectionsComponent
import org.melvorix.onboarding_section.impl.di.OnboardingSectionsComponentFactory

/** The tips list's component factory, under the class its screen looks up. */
@Module
object OnboardingSectionsFactoriesModule {

    /**
     * The lambda's single argument goes straight to the component's create call after the
     * AppComponent, and every call yields a new component.
     */
    @Provides
    @IntoMap
    @ClassKey(OnboardingSectionsComponentFactory::class)
    fun onboardingSections(app: AppComponent): Any =
        OnboardingSectionsComponentFactory { DaggerOnboardingSectionsComponent.factory().create(app, it) }
}
