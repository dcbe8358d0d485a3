/*
 * An error callback that passes each Throwable to the held view model's showSnackBarError.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class CouponViewModelShowLoaderWithDelay1(private val viewModel: CouponViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.showSnackBarError(throwable)
    }
}
