/*
 * Presents PlayersDuelFragment's one-argument, void UI state handler as a two-parameter function
 * of state and continuation, which is the shape a suspend action takes.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference

// Bound reference to the fragment's UI state handler, adapted to a suspend action.
internal class PlayersDuelUiStateHandler(
    fragment: PlayersDuelFragment,
) : AdaptedFunctionReference(
    2,
    fragment,
    PlayersDuelFragment::class.java,
    "handlePlayersDuelUiState",
    "handlePlayersDuelUiState(Lorg/melvorix/playersduel/impl/presentation/screen/" +
            "playersduel/PlayersDuelUiState;)V",
    4,
), Function2<PlayersDuelUiState, Continuation<Unit>, Any?> {
    /**
     * The cast holds because receiver is the fragment given to the constructor; state and
     * continuation are forwarded unchanged.
     */
    override fun invoke(state: PlayersDuelUiState, continuation: Continuation<Unit>): Any? =
        PlayersDuelFragment.onObserveDataHandlePlayersDuelUiState(receiver as PlayersDuelFragment, state, continuation)
}
