/*
 * Builds the promo codes graph. The component takes PromoDependencies and a router, injects the
 * tabs container, the list fragment and the shop detail fragment, and exposes an assisted factory
 * for each of their view models. promoCodesComponent() looks up the no-argument factory that the
 * Application registers in its ComponentProvider map, keyed by class. It then creates the
 * component from that factory. A missing provider, a missing entry or a wrong type all end in the
 * same error.
 */
package promocodesdi

import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import di.ComponentProvider
import di.PromoDependencies
import org.melvorix.promo.impl.promocodes.presentation.PromoCodesFragment
import org.melvorix.promo.impl.promocodes.presentation.PromoCodesViewModel
import org.melvorix.promo.impl.promocodes.presentation.detail.PromoShopDetailFragment
import org.melvorix.promo.impl.promocodes.presentation.detail.PromoShopDetailViewModel
import org.melvorix.promo.impl.promocodes.presentation.list.fragment.PromoCodeListFragment
import org.melvorix.promo.impl.promocodes.presentation.list.viewmodel.PromoCodeListViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

@AssistedFactory
interface PromoCodesViewModelFactory : ViewModelFactory2<PromoCodesViewModel>

@AssistedFactory
interface PromoShopDetailViewModelFactory : ViewModelFactory2<PromoShopDetailViewModel>

@AssistedFactory
interface PromoCodeListViewModelFactory : ViewModelFactory2<PromoCodeListViewModel>

/** The promo codes screen's component: its tabs container and the promo code list. */
@Component(dependencies = [PromoDependencies::class])
interface PromoCodesComponent {
    fun viewModelFactory(): PromoCodesViewModelFactory
    fun listViewModelFactory(): PromoCodeListViewModelFactory
    fun inject(fragment: PromoCodesFragment)
    fun inject(fragment: PromoCodeListFragment)
    fun detailViewModelFactory(): PromoShopDetailViewModelFactory
    fun inject(fragment: PromoShopDetailFragment)

    @Component.Factory
    interface Factory {
        // The router is bound for each component, so all three screens injected from one component
        // share it.
        fun create(dependencies: PromoDependencies, @BindsInstance router: Router): PromoCodesComponent
    }
}

/** The promo codes component, as the Application serves it; the router is the shown tab's. */
fun interface PromoCodesComponentFactory {
    /**
     * Takes no arguments. The implementation supplies the dependencies and the router.
     */
    fun create(): PromoCodesComponent
}

/** The promo codes component, from the factory the Application registers. */
fun Fragment.promoCodesComponent(): PromoCodesComponent {
    // Every safe call can give null: when the application is no ComponentProvider, when there is
    // no entry for this class, or when the stored value is another type.
    val factory = (requireActivity().application as? ComponentProvider)
        ?.componentFactories()
        ?.get(PromoCodesComponentFactory::class.java)
        ?.get() as? PromoCodesComponentFactory
    // Throws IllegalStateException instead of returning null, naming the class that was looked up.
    return factory?.create() ?: error("Cannot create dependency ${PromoCodesComponentFactory::class.java}")
}
