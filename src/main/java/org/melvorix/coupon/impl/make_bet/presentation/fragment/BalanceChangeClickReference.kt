/*
 * Turns onChangeBalanceClick of a given view model into a no-argument Function0, with the view
 * model held as the bound receiver of the reference.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetSimpleViewModel

/** Кастомный референс к viewModel методу обработки click смены баланса.*/
internal class BalanceChangeClickReference(receiver: Any?):
    FunctionReferenceImpl(
        0,
        receiver,
        MakeBetSimpleViewModel::class.java,
        "onChangeBalanceClick",
        "onChangeBalanceClick()V",
        0
    ), Function0<Any?> {
    /**
     * The cast fails at call time if the receiver is null or not a MakeBetSimpleViewModel.
     */
    override fun invoke() {
        (receiver as MakeBetSimpleViewModel).onChangeBalanceClick()
    }
}
