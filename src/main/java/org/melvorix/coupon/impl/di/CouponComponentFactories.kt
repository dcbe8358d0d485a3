/*
 * Registers the coupon's component factories in the app's class-keyed map, one entry for each
 * interface a screen looks up. Each entry is a lambda that builds a new CouponComponent from
 * CouponDependencies, a router and ChangeBlockParams. Fragment.couponComponent() fetches the
 * CouponComponentFactory entry and passes its own tab's router. of() builds the same five entries
 * without Dagger.
 */
package org.melvorix.coupon.impl.di

import component.ChangeBlockComponentFactory
import coupondi.LoadCouponComponentProvider
import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import di.PromoCodeComponentFactory
import injection.MakeBetPromoDependencies

/** The coupon's component factories, by the class its screens look them up under (the app's graph includes this module). */
@Module
object CouponComponentFactories {
    /**
     * A getter, not a stored value: each access calls DaggerCouponComponent.factory() again, and
     * each create() yields a separate component.
     */
    private val factory get() = DaggerCouponComponent.factory()

    /**
     * Only this entry and makeBetPromo take the router from the caller. ChangeBlockParams() leaves
     * the block, event and game at 0.
     */
    @Provides
    @IntoMap
    @ClassKey(CouponComponentFactory::class)
    fun coupon(dependencies: CouponDependencies): Any =
        CouponComponentFactory { router -> factory.create(dependencies, router, ChangeBlockParams()) }

    /**
     * The sheet's block, event and game ids reach the component as its ChangeBlockParams, and the
     * router comes from dependencies.
     */
    @Provides
    @IntoMap
    @ClassKey(ChangeBlockComponentFactory::class)
    fun changeBlock(dependencies: CouponDependencies): Any = ChangeBlockComponentFactory { blockId, eventId, gameId ->
        factory.create(dependencies, dependencies.router(), ChangeBlockParams(blockId, eventId, gameId))
    }

    @Provides
    @IntoMap
    @ClassKey(LoadCouponComponentProvider::class)
    fun loadCoupon(dependencies: CouponDependencies): Any =
        LoadCouponComponentProvider { factory.create(dependencies, dependencies.router(), ChangeBlockParams()) }

    @Provides
    @IntoMap
    @ClassKey(PromoCodeComponentFactory::class)
    fun promoCode(dependencies: CouponDependencies): Any =
        PromoCodeComponentFactory { factory.create(dependencies, dependencies.router(), ChangeBlockParams()) }

    @Provides
    @IntoMap
    @ClassKey(MakeBetPromoDependencies::class)
    fun makeBetPromo(dependencies: CouponDependencies): Any =
        MakeBetPromoDependencies { router -> factory.create(dependencies, router, ChangeBlockParams()) }

    /** The same entries, for a graph without Dagger's map. */
    fun of(dependencies: CouponDependencies): Map<Class<*>, Any> = mapOf(
        CouponComponentFactory::class.java to coupon(dependencies),
        ChangeBlockComponentFactory::class.java to changeBlock(dependencies),
        LoadCouponComponentProvider::class.java to loadCoupon(dependencies),
        PromoCodeComponentFactory::class.java to promoCode(dependencies),
        MakeBetPromoDependencies::class.java to makeBetPromo(dependencies),
    )
}
