/*
 * Forwards a coefficient string and its checked flag, unchanged and in that order, to the view
 * model's onCoefChange; no parsing or validation happens at this point.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetAutoViewModel

@Suppress("NOTHING_TO_INLINE")
internal class InitStepInputCoefChange(
    private val viewModel: MakeBetAutoViewModel
) : (String, Boolean) -> Unit {
    override fun invoke(coef: String, isChecked: Boolean) = viewModel.onCoefChange(
        coef,
        isChecked,
    )
}
