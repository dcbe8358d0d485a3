package netmodels

import java.io.Serializable

/** A row of a tournament net: the rounds' tabs, or a game of the round shown. */
sealed interface NetItemUiModel {

    /** The rounds' titles; [selected] is the round shown. */
    data class Tabs(val rounds: List<String>, val selected: Int) : NetItemUiModel

    /**
     * A game of [round]: [position] is its place in the round (the winners of places 2k and 2k + 1
     * meet in the next round); [gameId] the game in the line, 0 when it is not there.
     */
    data class Game(
        val round: String,
        val position: Int,
        val gameId: Long,
        val team1: String,
        val team2: String,
        val score1: Int,
        val score2: Int,
    ) : NetItemUiModel, Serializable
}
