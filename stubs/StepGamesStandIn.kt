/*
 * Stand-in for the games server's step games (not the real one): Apple of Fortune, West Gold,
 * Dragon's Gold, Minesweeper, Kamikaze, Nerves of Steel, Party. The bet opens a
 * game of rows of cells, one losing cell a row drawn at the start; each step opens a cell of the current row; a
 * safe cell raises the stake's multiple by columns / (columns - 1), the losing one ends the game lost; the player
 * takes the money (paid in) at any row after the first, and the last row pays it out; each answer lists the win at
 * every row (winSums). One game per user and game. Nerves of Steel
 * sends the account as "count" and a cell as "data" [row, column].
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.pow
import kotlin.math.round

class StepGamesStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Ladder(val accountId: Long, val betSum: Double, val columns: Int, val losing: List<Int>) {
        val picks = mutableListOf<Int>()
        val coefficient get() = coefficient(picks.size)
        fun coefficient(rows: Int) = round((columns / (columns - 1.0)).pow(rows) * 100) / 100
    }

    private val gson = Gson()
    private val ladders = ConcurrentHashMap<Pair<String, String>, Ladder>()

    /** The answer to a step game's [path] (`/Games/<game>/<action>`), null when it is not one. */
    @Synchronized
    fun answer(path: String, token: String, body: String): Map<String, Any>? {
        val (game, action) = path.removePrefix("/Games/").split("/").takeIf { it.size == 2 && it[0] in ROWS } ?: return null
        val request = gson.fromJson(body.ifEmpty { "{}" }, JsonObject::class.java)
        val key = token to game
        if (action == "MakeBet") {
            if (ladders.containsKey(key)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the unfinished game first")
            val accountId = (request.get("accountId") ?: request.get("count")).asLong
            val betSum = request.get("betSum").asDouble
            val columns = request.get("columns")?.asInt ?: COLUMNS.getValue(game)
            games.takeBet(token, accountId, betSum)
            return view(token, ROWS.getValue(game), Ladder(accountId, betSum, columns, List(ROWS.getValue(game)) { random.nextInt(columns) }).also { ladders[key] = it })
        }
        val ladder = ladders[key] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No unfinished game")
        val rows = ladder.losing.size
        return when (action) {
            "PlayBonusGame" -> view(token, rows, ladder)
            "MakeBonusStep" -> {
                val cell = request.getAsJsonArray("data")
                if (cell != null && cell[0].asInt != ladder.picks.size) throw GamesStandIn.Refusal(ErrorsCode.Error, "Not this row")
                val column = (request.get("column") ?: cell[1]).asInt
                if (column !in 0 until ladder.columns) throw GamesStandIn.Refusal(ErrorsCode.Error, "No such cell")
                val lost = column == ladder.losing[ladder.picks.size]
                ladder.picks += column
                when {
                    lost -> finish(key, token, rows, ladder, 0.0, "LOSE")
                    ladder.picks.size == rows -> finish(key, token, rows, ladder, ladder.betSum * ladder.coefficient, "WIN")
                    else -> view(token, rows, ladder)
                }
            }
            "TakeBonus" -> {
                if (ladder.picks.isEmpty()) throw GamesStandIn.Refusal(ErrorsCode.Error, "Open a cell first")
                finish(key, token, rows, ladder, ladder.betSum * ladder.coefficient, "WIN")
            }
            else -> null
        }
    }

    private fun finish(key: Pair<String, String>, token: String, rows: Int, ladder: Ladder, winSum: Double, status: String): Map<String, Any> {
        ladders.remove(key)
        games.payIn(token, ladder.accountId, winSum)
        return view(token, rows, ladder, winSum, status)
    }

    private fun view(token: String, rows: Int, ladder: Ladder, winSum: Double = 0.0, status: String? = null): Map<String, Any> =
        listOfNotNull(
            "active" to (status == null), "rows" to rows, "columns" to ladder.columns, "picks" to ladder.picks.toList(),
            "losing" to if (status == null) emptyList() else ladder.losing, "coefficient" to ladder.coefficient,
            "betSum" to ladder.betSum, "winSum" to winSum, "winSums" to List(rows) { ladder.betSum * ladder.coefficient(it + 1) }, "newBalance" to games.account(token, ladder.accountId).money,
            status?.let { "status" to it }
        ).toMap()

    private companion object {
        val ROWS = mapOf("AppleFortune" to 10, "WestGold" to 8, "DragonsGold" to 9, "Minesweeper" to 8, "Kamikaze" to 10, "NervesOfSteel" to 5, "Party" to 8)
        val COLUMNS = mapOf("AppleFortune" to 5, "WestGold" to 2, "DragonsGold" to 3, "Minesweeper" to 4, "Kamikaze" to 4, "NervesOfSteel" to 5, "Party" to 4)
    }
}
