/*
 * An error callback that hands every Throwable to the view model's showSnackBarError.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class CouponViewModelSetupEventsCanShowSync1(private val viewModel: CouponViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.showSnackBarError(throwable)
    }
}
