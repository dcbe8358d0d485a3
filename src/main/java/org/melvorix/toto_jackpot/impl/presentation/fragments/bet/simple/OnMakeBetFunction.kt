/*
 * Adapts onMakeBet of a bound view model into a (Double) -> Unit callback.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.bet.simple

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnMakeBetFunction(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    TotoJackpotSimpleBetViewModel::class.java,
    "onMakeBet",
    "onMakeBet(D)V",
    0
), (Double) -> Any? {
    /**
     * The receiver must be a TotoJackpotSimpleBetViewModel, or the cast throws ClassCastException.
     */
    override fun invoke(amount: Double) {
        (receiver as TotoJackpotSimpleBetViewModel).onMakeBet(amount)
    }
}
