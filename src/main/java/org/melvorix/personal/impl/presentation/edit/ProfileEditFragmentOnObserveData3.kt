/*
 * Forwards each ProfileEditViewModel.Action to the fragment's handleAction; the receiver must be a
 * ProfileEditFragment, or the cast in invoke throws ClassCastException.
 */
package org.melvorix.personal.impl.presentation.edit

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference

internal class ProfileEditFragmentOnObserveData3(
    receiver: Any?,
) : AdaptedFunctionReference(
    2,
    receiver,
    ProfileEditFragment::class.java,
    "handleAction",
    "handleAction(Lorg/melvorix/personal/impl/presentation/edit/ProfileEditViewModel\$Action;)V",
    4,
), Function2<ProfileEditViewModel.Action, Continuation<Unit>, Any?> {
    // Adapts the non-suspend handler to the suspend function type expected by the collector.
    override fun invoke(
        p1: ProfileEditViewModel.Action,
        p2: Continuation<Unit>,
    ): Any? {
        (receiver as ProfileEditFragment).handleAction(p1)
        // Returning Unit means the call completes without suspending.
        return Unit
    }
}
