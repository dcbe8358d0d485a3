/*
 * Adapts a DragonsGoldGameFragment into a two-argument callback that takes each
 * DragonsGoldScreenState with a Continuation. It forwards both to the fragment's static
 * onObserveDataHandleDragonsGoldScreen helper, so a flow collector can drive the screen handler.
 */
package org.melvorix.dragons_gold.presentation.game

import kotlin.coroutines.Continuation
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.dragons_gold.presentation.models.DragonsGoldScreenState

internal class DragonsGoldGameFragmentOnObserveData2(
    receiver: Any?,
) :
    AdaptedFunctionReference(
        2,
        receiver,
        DragonsGoldGameFragment::class.java,
        "handleDragonsGoldScreen",
        "handleDragonsGoldScreen(Lorg/melvorix/dragons_gold/presentation/models/DragonsGoldScreenState;)V",
        4,
    ),
    Function2<Any?, Any?, Any?> {
    /**
     * This untyped entry point casts its arguments, so anything other than a screen state and a
     * Continuation fails with ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return invoke(p1 as org.melvorix.dragons_gold.presentation.models.DragonsGoldScreenState, p2 as Continuation<Unit>)
    }

    fun invoke(state: org.melvorix.dragons_gold.presentation.models.DragonsGoldScreenState, continuation: Continuation<Unit>): Any? {
        return org.melvorix.dragons_gold.presentation.game.DragonsGoldGameFragment.onObserveDataHandleDragonsGoldScreen(
            this.receiver as org.melvorix.dragons_gold.presentation.game.DragonsGoldGameFragment,
            state,
            continuation,
        )
    }
}
