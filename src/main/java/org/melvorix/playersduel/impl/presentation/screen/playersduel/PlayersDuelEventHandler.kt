/*
 * Presents PlayersDuelFragment's one-argument, void event handler as a two-parameter function of
 * event and continuation, which is the shape a suspend action takes, so each PlayersDuelEvent
 * reaches the fragment.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.playersduel.impl.presentation.screen.playersduel.models.PlayersDuelEvent

// Bound reference to the fragment's event handler, adapted to a suspend action.
internal class PlayersDuelEventHandler(
    fragment: PlayersDuelFragment,
) : AdaptedFunctionReference(
    2,
    fragment,
    PlayersDuelFragment::class.java,
    "handlePlayersDuelEvent",
    "handlePlayersDuelEvent(Lorg/melvorix/playersduel/impl/presentation/screen/" +
            "playersduel/models/PlayersDuelEvent;)V",
    4,
), Function2<PlayersDuelEvent, Continuation<Unit>, Any?> {
    /**
     * The cast holds because receiver is the fragment given to the constructor; event and
     * continuation are forwarded unchanged to onObserveDataHandlePlayersDuelEvent.
     */
    override fun invoke(event: PlayersDuelEvent, continuation: Continuation<Unit>): Any? =
        PlayersDuelFragment.onObserveDataHandlePlayersDuelEvent(receiver as PlayersDuelFragment, event, continuation)
}
