package coupondi

import org.melvorix.coupon.impl.load_coupon.presentation.LoadCouponBottomSheet

/** Gives the load-coupon sheet its graph. */
fun interface LoadCouponComponentProvider {
    fun provideLoadCouponComponent(): LoadCouponComponent
}

interface LoadCouponComponent {
    fun inject(sheet: LoadCouponBottomSheet)
}
