package gamesmaniadomain

import gamesmaniamodels.PostResponse
import org.melvorix.core.domain.StatusBetEnum

/** The last roll of Games Mania; [empty] before any. */
data class GamesManiaResult(val response: PostResponse?) {

    val winSum: Double get() = response?.winSum ?: 0.0

    val status: StatusBetEnum get() = response?.status ?: StatusBetEnum.LOSE

    companion object {
        fun empty() = GamesManiaResult(null)
    }
}
