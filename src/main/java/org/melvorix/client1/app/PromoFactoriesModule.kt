/*
 * Adds promo and bonus entries to the Class-keyed component map. Every lambda builds a fresh
 * component on each call. All of them except the news entry bind it to the current tab's router,
 * read at that moment.
 */
package org.melvorix.client1.app

import dagger.Module
import dagger.Provides
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import bonusesdi.BonusesComponentFactory
import bonusesdi.DaggerBonusesComponent
import di.DaggerPromoComponent
import di.PromoComponentFactory
import di.DaggerPromoShopCategoriesComponent
import di.DaggerPromoShopComponent
import di.PromoShopCategoriesComponentFactory
import di.PromoShopComponent
import di.PromoShopDependencies
import promocodesdi.DaggerPromoCodesComponent
import promocodesdi.PromoCodesComponentFactory
import newsdi.DaggerNewsTypeComponent
import newsdi.NewsTypeComponentFactory

/** The promo and bonuses screens' component factories, each under the class its screen looks up. */
@Module
object PromoFactoriesModule {

    /**
     * Unlike the other entries, this component is created from the caller's dependencies, not from
     * the AppComponent.
     */
    @Provides
    @IntoMap
    @ClassKey(PromoComponentFactory::class)
    fun promoComponentFactory(app: AppComponent): Any =
        PromoComponentFactory { dependencies -> DaggerPromoComponent.factory().create(dependencies, app.currentTabRouter()) }

    /**
     * Needs no argument, only the app graph and the current tab's router.
     */
    @Provides
    @IntoMap
    @ClassKey(PromoCodesComponentFactory::class)
    fun promoCodesComponentFactory(app: AppComponent): Any =
        PromoCodesComponentFactory { DaggerPromoCodesComponent.factory().create(app, app.currentTabRouter()) }

    /**
     * This is an object, not a lambda, because PromoShopDependencies exposes a property, which a
     * SAM conversion cannot supply.
     */
    @Provides
    @IntoMap
    @ClassKey(PromoShopDependencies::class)
    fun promoShopDependencies(app: AppComponent): Any = object : PromoShopDependencies {
        // The getter has no backing field, so every read builds a new component with the router
        // that is current then.
        override val promoShopComponent: PromoShopComponent
            get() = DaggerPromoShopComponent.factory().create(app, app.currentTabRouter())
    }

    /**
     * The category id is passed last, after the router.
     */
    @Provides
    @IntoMap
    @ClassKey(PromoShopCategoriesComponentFactory::class)
    fun promoShopCategoriesComponentFactory(app: AppComponent): Any =
        PromoShopCategoriesComponentFactory { id -> DaggerPromoShopCategoriesComponent.factory().create(app, app.currentTabRouter(), id) }

    /**
     * Built the same way as the promo codes entry.
     */
    @Provides
    @IntoMap
    @ClassKey(BonusesComponentFactory::class)
    fun bonusesComponentFactory(app: AppComponent): Any =
        BonusesComponentFactory { DaggerBonusesComponent.factory().create(app, app.currentTabRouter()) }

    /**
     * The router and the params both come from the caller, in that order.
     */
    @Provides
    @IntoMap
    @ClassKey(NewsTypeComponentFactory::class)
    fun newsTypeComponentFactory(app: AppComponent): Any =
        NewsTypeComponentFactory { router, params -> DaggerNewsTypeComponent.factory().create(app, router, params) }
}
