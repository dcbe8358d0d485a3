/*
 * Stand-in for the games server's Games Mania (not the real one). Each player has a ring of 24 cells: four puzzle
 * pieces (cells 3, 9, 15, 21) and twenty prizes dealt at random once from 0, 0.5, 1, 1.5, 2, 3 and 5 times the stake,
 * and a chip (on cell 0 at first). A bet rolls two dice (one to six pips); the chip walks their sum round the ring,
 * and the cell it stops on pays its prize; a puzzle cell gives its piece, and the fourth piece completes the puzzle,
 * which pays ten times the stake and starts a new one.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class GamesManiaStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Board(val prizes: List<Double>) {
        var chip = 0
        val pieces = mutableSetOf<Int>()
    }

    private val gson = Gson()
    private val ids = AtomicLong()
    private val boards = ConcurrentHashMap<String, Board>()

    /** The answer to a Games Mania request, null when [path] is not one. */
    @Synchronized
    fun answer(method: String, path: String, token: String, body: String): Any? {
        if (method != "POST" || !path.startsWith("/Games/GamesMania/")) return null
        val board = boards.getOrPut(token) { Board(List(CELLS) { if (it in PUZZLE) 0.0 else PRIZES[random.nextInt(PRIZES.size)] }) }
        return when (path) {
            "/Games/GamesMania/GetGames" -> cells(board)
            "/Games/GamesMania/Play" -> {
                val request = gson.fromJson(body, JsonObject::class.java)
                val accountId = request.get("accountId").asLong
                val betSum = request.get("betSum").asDouble
                games.takeBet(token, accountId, betSum)
                val dice = List(2) { random.nextInt(6) + 1 }
                val way = (1..dice.sum()).map { (board.chip + it) % CELLS }
                board.chip = way.last()
                if (board.chip in PUZZLE) board.pieces += board.chip
                val completed = board.pieces.size == PUZZLE.size
                if (completed) board.pieces.clear()
                val coefficient = board.prizes[board.chip] + if (completed) BONUS else 0.0
                val win = betSum * coefficient
                games.payIn(token, accountId, win)
                mapOf(
                    "id" to ids.incrementAndGet(), "dice" to dice, "way" to way, "coefficient" to coefficient,
                    "puzzleCompleted" to completed, "betSum" to betSum, "winSum" to win,
                    "status" to when { coefficient > 1 -> "WIN"; coefficient == 1.0 -> "DRAW"; else -> "LOSE" },
                    "cells" to cells(board), "newBalance" to games.account(token, accountId).money
                )
            }
            else -> null
        }
    }

    private fun cells(board: Board) = board.prizes.mapIndexed { cell, prize ->
        mapOf("cell" to cell, "coefficient" to prize, "puzzle" to (cell in PUZZLE), "collected" to (cell in board.pieces), "current" to (cell == board.chip))
    }

    private companion object {
        const val CELLS = 24
        const val BONUS = 10.0
        val PUZZLE = setOf(3, 9, 15, 21)
        val PRIZES = listOf(0.0, 0.0, 0.5, 0.5, 1.0, 1.5, 2.0, 3.0, 5.0)
    }
}
