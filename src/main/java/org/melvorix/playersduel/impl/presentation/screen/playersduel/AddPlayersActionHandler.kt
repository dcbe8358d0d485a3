/*
 * Presents PlayersDuelFragment's one-argument, void add-players handler as a two-parameter
 * function of DuelBuilderParams and continuation, which is the shape a suspend action takes, so
 * each params value reaches the fragment.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.playersduel.impl.presentation.dialog.teambuilder.model.DuelBuilderParams

// Bound reference to the fragment's add-players handler, adapted to a suspend action.
internal class AddPlayersActionHandler(
    fragment: PlayersDuelFragment,
) : AdaptedFunctionReference(
    2,
    fragment,
    PlayersDuelFragment::class.java,
    "handleAddPlayersAction",
    "handleAddPlayersAction(" +
            "Lorg/melvorix/playersduel/impl/presentation/dialog/teambuilder/model/DuelBuilderParams;" +
            ")V",
    4,
), Function2<DuelBuilderParams, Continuation<Unit>, Any?> {
    /**
     * The cast holds because receiver is the fragment given to the constructor; params and
     * continuation are forwarded unchanged to onObserveDataHandleAddPlayersAction.
     */
    override fun invoke(params: DuelBuilderParams, continuation: Continuation<Unit>): Any? =
        PlayersDuelFragment.onObserveDataHandleAddPlayersAction(receiver as PlayersDuelFragment, params, continuation)
}
