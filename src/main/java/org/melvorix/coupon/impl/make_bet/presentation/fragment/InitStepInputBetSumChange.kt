/*
 * Forwards each bet sum string it receives, unchanged, to the view model's onBetSumChange; no
 * parsing or validation happens at this point.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetAutoViewModel

@Suppress("NOTHING_TO_INLINE")
internal class InitStepInputBetSumChange(
    private val viewModel: MakeBetAutoViewModel
) : (String) -> Unit {
    override fun invoke(sum: String) = viewModel.onBetSumChange(sum)
}
