/*
 * Presents PlayersDuelFragment's handler for a pair of player lists as a two-parameter function of
 * pair and continuation, the shape a suspend action takes; the descriptor names only kotlin.Pair
 * because generic types are erased.
 */
package org.melvorix.playersduel.impl.presentation.screen.playersduel

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.AdaptedFunctionReference
import org.melvorix.playersduel.impl.presentation.model.PlayerModel

// Bound reference to the fragment's handler for both teams' players, adapted to a suspend action.
internal class DuelTeamsPlayersHandler(
    fragment: PlayersDuelFragment,
) : AdaptedFunctionReference(
    2,
    fragment,
    PlayersDuelFragment::class.java,
    "handleDuelTeamsPlayers",
    "handleDuelTeamsPlayers(Lkotlin/Pair;)V",
    4,
), Function2<Pair<List<PlayerModel>, List<PlayerModel>>, Continuation<Unit>, Any?> {
    /**
     * The cast holds because receiver is the fragment given to the constructor; the pair is
     * forwarded whole, without splitting its two lists.
     */
    override fun invoke(
        players: Pair<List<PlayerModel>, List<PlayerModel>>,
        continuation: Continuation<Unit>,
    ): Any? =
        PlayersDuelFragment.onObserveDataHandleDuelTeamsPlayers(receiver as PlayersDuelFragment, players, continuation)
}
