/*
 * An error callback that forwards each Throwable to the held CouponViewModel's showSnackBarError.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class CouponViewModelRemoveAllDuelEvents1(private val viewModel: CouponViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.showSnackBarError(throwable)
    }
}
