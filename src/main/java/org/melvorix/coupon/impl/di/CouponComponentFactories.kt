package org.melvorix.coupon.impl.di

import component.ChangeBlockComponentFactory
import coupondi.LoadCouponComponentProvider
import di.PromoCodeComponentFactory
import injection.MakeBetPromoDependencies

/** The coupon's component factories, by the class its screens look them up under. */
object CouponComponentFactories {
    fun of(dependencies: CouponDependencies): Map<Class<*>, Any> {
        val factory = DaggerCouponComponent.factory()
        val appRouter = dependencies.router()
        return mapOf(
            CouponComponentFactory::class.java to CouponComponentFactory { router -> factory.create(dependencies, router, ChangeBlockParams()) },
            ChangeBlockComponentFactory::class.java to ChangeBlockComponentFactory { blockId, eventId, gameId ->
                factory.create(dependencies, appRouter, ChangeBlockParams(blockId, eventId, gameId))
            },
            LoadCouponComponentProvider::class.java to LoadCouponComponentProvider { factory.create(dependencies, appRouter, ChangeBlockParams()) },
            PromoCodeComponentFactory::class.java to PromoCodeComponentFactory { factory.create(dependencies, appRouter, ChangeBlockParams()) },
            MakeBetPromoDependencies::class.java to MakeBetPromoDependencies { router -> factory.create(dependencies, router, ChangeBlockParams()) },
        )
    }
}
