/*
 * Presents PlayersDuelFragment's handler for a pair of id lists as a two-parameter function of
 * pair and continuation; the descriptor shows only kotlin.Pair since element types are erased.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference

// Bound reference to the fragment's handler for both teams' player ids, adapted to a suspend action.
internal class PlayersIdsHandler(
    fragment: PlayersDuelFragment,
) : AdaptedFunctionReference(
    2,
    fragment,
    PlayersDuelFragment::class.java,
    "handlePlayersIds",
    "handlePlayersIds(Lkotlin/Pair;)V",
    4,
), Function2<Pair<List<Long>, List<Long>>, Continuation<Unit>, Any?> {
    /**
     * The cast holds because receiver is the fragment given to the constructor; ids is forwarded
     * whole to onObserveDataHandlePlayersIds.
     */
    override fun invoke(ids: Pair<List<Long>, List<Long>>, continuation: Continuation<Unit>): Any? =
        PlayersDuelFragment.onObserveDataHandlePlayersIds(receiver as PlayersDuelFragment, ids, continuation)
}
