package org.melvorix.coupon.impl.di

import androidx.fragment.app.Fragment
import component.ChangeBlockComponent
import components.FragmentUtils
import coupondi.LoadCouponComponent
import dagger.BindsInstance
import dagger.Component
import di.ComponentProvider
import di.PromoCodeComponent
import injection.MakeBetPromoComponent
import mt0.AddEventToCouponDelegate
import org.melvorix.coupon.generate.presentation.GenerateCouponFragment
import org.melvorix.coupon.impl.coupon.presentation.CouponFragment
import org.melvorix.coupon.impl.make_bet.presentation.fragment.MakeBetAutoFragment
import org.melvorix.coupon.impl.make_bet.presentation.fragment.MakeBetSimpleFragment
import org.melvorix.ui_common.router.Router

/** The coupon's screens and sheets; [Router] is the router of the tab they are shown in. */
@Component(dependencies = [CouponDependencies::class], modules = [CouponModule::class, AddEventToCouponModule::class])
interface CouponComponent : ChangeBlockComponent, LoadCouponComponent, PromoCodeComponent, MakeBetPromoComponent {
    fun inject(fragment: CouponFragment)

    fun inject(fragment: MakeBetSimpleFragment)

    fun inject(fragment: MakeBetAutoFragment)

    fun inject(fragment: GenerateCouponFragment)

    /** For the screens whose bet taps add events to the coupon. */
    fun addEventToCouponDelegate(): AddEventToCouponDelegate

    @Component.Factory
    interface Factory {
        fun create(
            dependencies: CouponDependencies,
            @BindsInstance router: Router,
            @BindsInstance changeBlockParams: ChangeBlockParams,
        ): CouponComponent
    }
}

/** The coupon component for a screen shown in a tab (with that tab's router). */
fun interface CouponComponentFactory {
    fun create(router: Router): CouponComponent
}

/** The event and block a change-block sheet was opened for. */
data class ChangeBlockParams(val blockId: Int = 0, val eventId: Long = 0L, val gameId: Long = 0L)

fun Fragment.couponComponent(): CouponComponent {
    val factory = (requireActivity().application as? ComponentProvider)
        ?.componentFactories()?.get(CouponComponentFactory::class.java)?.get() as? CouponComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${CouponComponentFactory::class.java}")
    return factory.create(FragmentUtils.router(this))
}
