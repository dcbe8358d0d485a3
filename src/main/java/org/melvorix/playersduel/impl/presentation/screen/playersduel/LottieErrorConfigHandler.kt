/*
 * Presents PlayersDuelFragment's one-argument, void error state handler as a two-parameter
 * function of PlayersDuelScreenErrorState and continuation, which is the shape a suspend action
 * takes, so every error state reaches the fragment.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.playersduel.impl.presentation.model.PlayersDuelScreenErrorState

// Bound reference to the fragment's error state handler, adapted to a suspend action.
internal class LottieErrorConfigHandler(
    fragment: PlayersDuelFragment,
) : AdaptedFunctionReference(
    2,
    fragment,
    PlayersDuelFragment::class.java,
    "handleLottieErrorConfig",
    "handleLottieErrorConfig(Lorg/melvorix/playersduel/impl/presentation/model/" +
            "PlayersDuelScreenErrorState;)V",
    4,
), Function2<PlayersDuelScreenErrorState, Continuation<Unit>, Any?> {
    /**
     * The cast holds because receiver is the fragment given to the constructor; errorState and
     * continuation are forwarded unchanged to onObserveDataHandleLottieErrorConfig.
     */
    override fun invoke(errorState: PlayersDuelScreenErrorState, continuation: Continuation<Unit>): Any? =
        PlayersDuelFragment.onObserveDataHandleLottieErrorConfig(receiver as PlayersDuelFragment, errorState, continuation)
}
