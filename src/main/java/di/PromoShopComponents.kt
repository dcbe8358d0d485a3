/*
 * Declares the promo shop's graphs: PromoShopComponent for the shop tab and
 * PromoShopCategoriesComponent for one category. Both are built from PromoDependencies with the
 * router bound as an instance. Each exposes an assisted view-model factory and injects its
 * fragment, and PromoShopDependencies and PromoShopCategoriesComponentFactory are what the app
 * hands out.
 */
package di

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import javax.inject.Named
import org.melvorix.promo.impl.promocodes.presentation.categories.PromoShopCategoriesFragment
import org.melvorix.promo.impl.promocodes.presentation.categories.PROMO_SHOP_CATEGORY_ID
import org.melvorix.promo.impl.promocodes.presentation.categories.PromoShopCategoriesViewModel
import org.melvorix.promo.impl.promocodes.presentation.shop.fragment.PromoShopFragment
import org.melvorix.promo.impl.promocodes.presentation.shop.viewmodel.PromoShopViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface PromoShopViewModelFactory : ViewModelFactory2<PromoShopViewModel>

/** The promo shop tab's component. */
@Component(dependencies = [PromoDependencies::class])
interface PromoShopComponent {
    /**
     * A Kotlin val compiles to a getter, which Dagger treats as a provision method.
     */
    val viewModelFactory: PromoShopViewModelFactory
    fun inject(fragment: PromoShopFragment)

    @Component.Factory
    interface Factory {
        fun create(dependencies: PromoDependencies, @BindsInstance router: Router): PromoShopComponent
    }
}

/** What the Application registers for the promo shop: its component, on the shown tab's router. */
interface PromoShopDependencies {
    val promoShopComponent: PromoShopComponent
}

@AssistedFactory
interface PromoShopCategoriesViewModelFactory : ViewModelFactory2<PromoShopCategoriesViewModel>

/** A shop category's screen component, for the category [create] takes. */
@Component(dependencies = [PromoDependencies::class])
interface PromoShopCategoriesComponent {
    fun viewModelFactory(): PromoShopCategoriesViewModelFactory
    fun inject(fragment: PromoShopCategoriesFragment)

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: PromoDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(PROMO_SHOP_CATEGORY_ID) categoryId: Long,
        ): PromoShopCategoriesComponent
    }
}

fun interface PromoShopCategoriesComponentFactory {
    /**
     * Only the category id varies from call to call.
     */
    fun create(categoryId: Long): PromoShopCategoriesComponent
}
