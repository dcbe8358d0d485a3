/*
 * Turns onStepInputChange of a given view model into a one-argument Function1 taking the entered
 * text, keeping the view model as the bound receiver.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import kotlin.jvm.internal.FunctionReferenceImpl
import org.melvorix.coupon.impl.make_bet.presentation.viewmodel.MakeBetSimpleViewModel

/** Кастомный референс к viewModel методу обработки изменения ввода шага.*/
internal class StepInputChangeReference(
    receiver: Any?
) : FunctionReferenceImpl(
    1,
    receiver,
    MakeBetSimpleViewModel::class.java,
    "onStepInputChange",
    "onStepInputChange(Ljava/lang/String;)V",
    0
), Function1<String, Any?> {

    /**
     * The text is passed on unchanged; the cast fails if the receiver is null or another type.
     */
    override fun invoke(p1: String) {
        (receiver as MakeBetSimpleViewModel).onStepInputChange(p1)
    }

}
