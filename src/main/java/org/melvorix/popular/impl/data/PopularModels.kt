package org.melvorix.popular.impl.data

import java.io.Serializable
import org.melvorix.betting.core.coupon.data.CouponRepository
import org.melvorix.betting.core.coupon.models.SimpleBetZip
import org.melvorix.betting.core.coupon.models.SingleBetGame

/** A sport of the line; [cyber] marks esports disciplines. */
data class PopularSport(val id: Long, val name: String, val cyber: Boolean)

/** One outcome of an event with its coefficient. */
data class PopularBet(val name: String, val coef: Double) : Serializable

/** A top event of the line or live. [score] and [period] are empty before the start. */
data class PopularEvent(
    val id: Long,
    val sportId: Long,
    val sportName: String,
    val champId: Long,
    val champName: String,
    val team1: String,
    val team2: String,
    val live: Boolean,
    val startTime: Long,
    val cyber: Boolean,
    val score: String,
    val period: String,
    val bets: List<PopularBet>,
) : Serializable

/** A top championship with the number of its games in the line or live. */
data class PopularChamp(
    val id: Long,
    val sportId: Long,
    val sportName: String,
    val name: String,
    val gamesCount: Int,
    val live: Boolean,
    val image: String,
)

/** One event of an express, with the outcome chosen for it ([betId]: its market in the coupon). */
data class ExpressEvent(
    val gameId: Long,
    val sportId: Long,
    val champName: String,
    val team1: String,
    val team2: String,
    val betName: String,
    val coef: Double,
    val startTime: Long,
    val betId: Long = 0,
)

/** A day express: its events and their coefficients multiplied. */
data class DayExpress(val id: Long, val live: Boolean, val coef: Double, val events: List<ExpressEvent>)

/** Puts the express's events, each with its outcome, in the user's coupon. */
suspend fun CouponRepository.addExpress(express: DayExpress) = express.events.forEach {
    val game = SingleBetGame(it.gameId, it.sportId, it.champName, it.team1, it.team2, it.startTime * 1000)
    addEvent(game, SimpleBetZip(it.gameId, it.betId, it.betName, it.coef), replace = true)
}

/** A casino category of a partition. */
data class PopularCasinoCategory(val id: Int, val partitionId: Int, val name: String, val imageUrl: String, val gamesCount: Int)

/** A 1x game of the catalogue; [id] is its OneXGamesType game id. */
data class PopularOneXGame(val id: Long, val name: String, val imageUrl: String, val category: Int, val categoryName: String)

data class FavoriteResponse(val favorite: Boolean)
