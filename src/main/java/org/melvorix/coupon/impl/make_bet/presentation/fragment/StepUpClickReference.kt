/*
 * Turns onStepUpClick of a given view model into a no-argument Function0, keeping the view model
 * as the bound receiver.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetSimpleViewModel

/** Кастомный референс к viewModel методу обработки click увеличения шага.*/
internal class StepUpClickReference(
    receiver: Any?
) : FunctionReferenceImpl(
    0,
    receiver,
    MakeBetSimpleViewModel::class.java,
    "onStepUpClick",
    "onStepUpClick()V",
    0
), Function0<Any?> {

    /**
     * The cast fails if the receiver is null or another type.
     */
    override fun invoke() = (receiver as MakeBetSimpleViewModel).onStepUpClick()

}
