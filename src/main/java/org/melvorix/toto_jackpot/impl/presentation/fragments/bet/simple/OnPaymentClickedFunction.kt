/*
 * Adapts onPaymentClicked of a bound view model into a no-argument callback.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnPaymentClickedFunction(receiver: Any) : FunctionReferenceImpl(
    0,
    receiver,
    TotoJackpotSimpleBetViewModel::class.java,
    "onPaymentClicked",
    "onPaymentClicked()V",
    0
), () -> Any? {
    /**
     * The receiver must be a TotoJackpotSimpleBetViewModel, or the cast throws ClassCastException.
     */
    override fun invoke() {
        (receiver as TotoJackpotSimpleBetViewModel).onPaymentClicked()
    }
}
