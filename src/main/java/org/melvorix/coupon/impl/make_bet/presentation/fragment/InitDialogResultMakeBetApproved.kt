/*
 * Exposes the view model's onMakeBetClickApproved as a no-argument callback, so each invocation
 * passes the approval straight to the view model.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetAutoViewModel

@Suppress("NOTHING_TO_INLINE")
internal class InitDialogResultMakeBetApproved(
    private val viewModel: MakeBetAutoViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onMakeBetClickApproved()
}
