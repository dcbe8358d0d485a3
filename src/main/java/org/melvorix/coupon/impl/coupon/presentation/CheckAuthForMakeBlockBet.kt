package org.melvorix.coupon.impl.coupon.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.first

// Waits until the user is authorized, then hands the block id over for the bet.
internal class CheckAuthForMakeBlockBet(
    private val viewModel: CouponViewModel,
    private val blockId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Suspends until authFlow emits true. If it ends without one, first() throws
        // NoSuchElementException and blockIdToMakeBet stays unset.
        viewModel.authFlow.dropWhile(AuthCheckNegation).first(
            ApplyBlockIdIfAuthorized(
                viewModel = viewModel,
                blockId = blockId
            )
        )
    }
}
