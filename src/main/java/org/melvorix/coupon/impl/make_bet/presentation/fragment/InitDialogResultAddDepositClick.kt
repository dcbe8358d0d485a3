/*
 * Exposes the view model's onAddDepositClick as a no-argument callback, so each invocation makes
 * exactly one call to that handler.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetAutoViewModel

@Suppress("NOTHING_TO_INLINE")
internal class InitDialogResultAddDepositClick(
    private val viewModel: MakeBetAutoViewModel
) : () -> Unit {
    override fun invoke() = viewModel.onAddDepositClick()
}
