/*
 * Records the block id for a bet on the view model when the input is true, and returns the input
 * unchanged.
 */
package org.melvorix.coupon.impl.coupon.presentation

internal class ApplyBlockIdIfAuthorized(
    private val viewModel: CouponViewModel,
    private val blockId: Int
) : suspend (Boolean) -> Boolean {

    override suspend fun invoke(p1: Boolean): Boolean {
        if (p1) {
            viewModel.blockIdToMakeBet.value = blockId
        }
        return p1
    }
}
