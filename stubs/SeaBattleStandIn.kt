/*
 * Stand-in for the games server's Sea Battle (not the real one). A 10 x 10 sea, a fleet of ten ships (one of four
 * cells, two of three, three of two, four of one) that may not touch, not even by a corner. The bet comes with the
 * player's fleet, checked against those rules; the server places the bot's fleet at random. The player fires first
 * and again after each hit; after a miss the bot fires (at random, or next to a ship it has hit and not sunk) until
 * it misses. Sinking the whole bot fleet pays twice the stake; losing the own fleet, or surrendering, loses it.
 * One game per user.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class SeaBattleStandIn(private val games: GamesStandIn, private val random: Random) {

    private class Sea(val ships: List<List<Cell>>) {
        val shots = LinkedHashMap<Cell, String>()
        fun shipAt(cell: Cell) = ships.firstOrNull { cell in it }
        fun sunk(ship: List<Cell>) = ship.all { it in shots }
        fun left() = List(4) { size -> ships.count { it.size == size + 1 && !sunk(it) } }
    }

    private data class Cell(val x: Int, val y: Int)

    private class Battle(val id: Long, val accountId: Long, val betSum: Double, val player: Sea, val bot: Sea) {
        var paid: Double? = null
    }

    private val gson = Gson()
    private val ids = AtomicLong()
    private val battles = ConcurrentHashMap<String, Battle>()

    /** The answer to a Sea Battle request, null when [path] is not one. */
    @Synchronized
    fun answer(method: String, path: String, token: String, body: String): Map<String, Any?>? {
        if ("$method $path" == "POST /Games/SeaBattle/Play") {
            if (battles.containsKey(token)) throw GamesStandIn.Refusal(ErrorsCode.Error, "Finish the unfinished game first")
            val request = gson.fromJson(body, JsonObject::class.java)
            val ships = request.getAsJsonArray("ships").map { ship -> ship.asJsonArray.map { Cell(it.asJsonArray[0].asInt, it.asJsonArray[1].asInt) } }
            if (!fleetValid(ships)) throw GamesStandIn.Refusal(ErrorsCode.Error, "The ships are placed against the rules")
            val accountId = request.get("accountId").asLong
            val betSum = request.get("betSum").asDouble
            games.takeBet(token, accountId, betSum)
            return view(token, Battle(ids.incrementAndGet(), accountId, betSum, Sea(ships), Sea(placeFleet())).also { battles[token] = it })
        }
        if (!path.startsWith("/Games/SeaBattle/")) return null
        val battle = battles[token] ?: throw GamesStandIn.Refusal(ErrorsCode.GameNotAvailable, "No unfinished game")
        when ("$method $path") {
            "GET /Games/SeaBattle/Active" -> Unit
            "POST /Games/SeaBattle/Surrender" -> finish(token, battle, 0.0)
            "POST /Games/SeaBattle/Shot" -> {
                val request = gson.fromJson(body, JsonObject::class.java)
                val cell = Cell(request.get("x").asInt, request.get("y").asInt)
                if (cell.x !in 0..9 || cell.y !in 0..9 || cell in battle.bot.shots) throw GamesStandIn.Refusal(ErrorsCode.Error, "This square was fired at already")
                if (fire(battle.bot, cell) == MISS) botTurn(battle.player)
                if (battle.bot.left().sum() == 0) finish(token, battle, battle.betSum * 2)
                else if (battle.player.left().sum() == 0) finish(token, battle, 0.0)
            }
            else -> return null
        }
        return view(token, battle)
    }

    private fun fire(sea: Sea, cell: Cell): String {
        val ship = sea.shipAt(cell)
        sea.shots[cell] = MISS
        if (ship == null) return MISS
        sea.shots[cell] = if (sea.sunk(ship)) KILL else SHOT
        if (sea.shots[cell] == KILL) ship.forEach { sea.shots[it] = KILL }
        return sea.shots.getValue(cell)
    }

    /** The bot fires until it misses or the player's fleet is gone; next to a hit ship first. */
    private fun botTurn(sea: Sea) {
        while (sea.left().sum() > 0) {
            val free = (0..9).flatMap { x -> (0..9).map { y -> Cell(x, y) } }.filter { it !in sea.shots }
            val wounded = sea.shots.filterValues { it == SHOT }.keys
            val near = free.filter { c -> wounded.any { Math.abs(it.x - c.x) + Math.abs(it.y - c.y) == 1 } }
            val target = near.ifEmpty { free }.let { it[random.nextInt(it.size)] }
            if (fire(sea, target) == MISS) return
        }
    }

    /** Ships of 4, 3, 3, 2, 2, 2, 1, 1, 1, 1 cells, each put on one of the places still free around the others. */
    private fun placeFleet(): List<List<Cell>> {
        while (true) {
            val fleet = mutableListOf<List<Cell>>()
            for (size in FLEET) {
                val places = (0..9).flatMap { x -> (0..9).flatMap { y -> listOf(true, false).map { across -> List(size) { if (across) Cell(x + it, y) else Cell(x, y + it) } } } }
                    .filter { ship -> ship.all { it.x in 0..9 && it.y in 0..9 } && fleet.none { touches(it, ship) } }
                if (places.isEmpty()) break
                fleet += places[random.nextInt(places.size)]
            }
            if (fleet.size == FLEET.size) return fleet
        }
    }

    private fun touches(a: List<Cell>, b: List<Cell>) = a.any { p -> b.any { Math.abs(p.x - it.x) <= 1 && Math.abs(p.y - it.y) <= 1 } }

    private fun fleetValid(ships: List<List<Cell>>): Boolean =
        ships.map { it.size }.sortedDescending() == FLEET &&
            ships.all { ship -> ship.all { it.x in 0..9 && it.y in 0..9 } && (ship.all { it.x == ship[0].x } || ship.all { it.y == ship[0].y }) && ship.sortedBy { it.x + it.y }.zipWithNext().all { (p, q) -> (q.x - p.x) + (q.y - p.y) == 1 } } &&
            ships.indices.all { i -> (i + 1 until ships.size).none { touches(ships[i], ships[it]) } }

    private fun finish(token: String, battle: Battle, sum: Double) {
        battles.remove(token)
        battle.paid = sum
        games.payIn(token, battle.accountId, sum)
    }

    private fun view(token: String, battle: Battle): Map<String, Any?> {
        val paid = battle.paid
        fun shots(sea: Sea) = sea.shots.map { (cell, result) -> mapOf("x" to cell.x, "y" to cell.y, "result" to result) }
        return mapOf(
            "id" to battle.id, "active" to (paid == null), "betSum" to battle.betSum,
            "status" to when { paid == null -> "DRAW"; paid > 0 -> "WIN"; else -> "LOSE" },
            "winSum" to (paid ?: 0.0), "coefficient" to if (paid != null && paid > 0) 2.0 else 0.0,
            "playerShips" to battle.player.ships.map { ship -> ship.map { listOf(it.x, it.y) } },
            "playerShots" to shots(battle.bot), "botShots" to shots(battle.player),
            "playerShipsLeft" to battle.player.left(), "botShipsLeft" to battle.bot.left(),
            "newBalance" to games.account(token, battle.accountId).money
        )
    }

    private companion object {
        val FLEET = listOf(4, 3, 3, 2, 2, 2, 1, 1, 1, 1)
        const val MISS = "MISS"
        const val SHOT = "SHOT"
        const val KILL = "KILL"
    }
}
