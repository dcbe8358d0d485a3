/*
 * Turns onAddDepositClick into a no-argument Function0 for use while the balance state is being
 * observed, with the view model as bound receiver.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetSimpleViewModel

/** Кастомный референс к viewModel методу обработки click пополнения счета при observe состояния баланса. */
internal class ObserveBalanceAddDepositReference(
    receiver: Any?
) : FunctionReferenceImpl(
    0,
    receiver,
    MakeBetSimpleViewModel::class.java,
    "onAddDepositClick",
    "onAddDepositClick()V",
    0
), Function0<Any?> {

    /**
     * The cast fails at call time if the receiver is null or another type.
     */
    override fun invoke() {
        (receiver as MakeBetSimpleViewModel).onAddDepositClick()
    }

}
