/*
 * Forwards each profile item map to the fragment's handleContentState, shaped as a two-argument
 * suspend-style callback so a flow of maps can be collected straight into the fragment.
 */
package org.melvorix.personal.impl.presentation.edit

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.personal.impl.domain.model.ProfileItemEnum
import org.melvorix.personal.impl.presentation.edit.models.ProfileItemUiModel

internal class ProfileEditFragmentOnObserveData2(
    receiver: Any?,
) : AdaptedFunctionReference(
    2,
    receiver,
    ProfileEditFragment::class.java,
    "handleContentState",
    "handleContentState(Ljava/util/Map;)V",
    4,
), Function2<Map<ProfileItemEnum, ProfileItemUiModel>, Continuation<Unit>, Any?> {
    // Adapts the non-suspend handler to the suspend function type expected by the collector.
    override fun invoke(
        p1: Map<ProfileItemEnum, ProfileItemUiModel>,
        p2: Continuation<Unit>,
    ): Any? {
        (receiver as ProfileEditFragment).handleContentState(p1)
        // Returning Unit at once means the call never suspends, so the continuation p2 goes unused
        // and the next emission follows immediately.
        return Unit
    }
}
