/*
 * Adds three SwipeX entries to the Class-keyed component map. Each lambda takes a router from the
 * caller and builds a new component on every call.
 */
package org.melvorix.client1.app

import component.DaggerSwipexComponent
import component.SwipexComponentFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import factories.DaggerSwipexChangeBetValueComponent
import factories.SwipexDependencyFactory
import swipexdi.DaggerSwipexFilterComponent
import swipexdi.SwipexFilterComponentFactory

/** The SwipeX screens' component factories, each under the class its screen looks up. */
@Module
object SwipexFactoriesModule {

    /**
     * The second and third arguments are ignored, so only the router reaches the component.
     */
    @Provides
    @IntoMap
    @ClassKey(SwipexComponentFactory::class)
    fun swipex(app: AppComponent): Any =
        SwipexComponentFactory { router, _, _ -> DaggerSwipexComponent.factory().create(app, router) }

    /**
     * Ignores the second argument but passes the third along as params.
     */
    @Provides
    @IntoMap
    @ClassKey(SwipexFilterComponentFactory::class)
    fun swipexFilter(app: AppComponent): Any =
        SwipexFilterComponentFactory { router, _, params -> DaggerSwipexFilterComponent.factory().create(app, router, params) }

    /**
     * Ignores the second argument.
     */
    @Provides
    @IntoMap
    @ClassKey(SwipexDependencyFactory::class)
    fun swipexBetSum(app: AppComponent): Any =
        SwipexDependencyFactory { router, _ -> DaggerSwipexChangeBetValueComponent.factory().create(app, router) }
}
