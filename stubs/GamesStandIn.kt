/*
 * Stand-in for the games server (not the real one): each user (by token) holds accounts with money
 * in one currency; a bet is taken only up to the account's money; wins are paid in; one unfinished
 * game is kept per game and user. Heads or Tails tosses its coin here; Spin and Win's wheel settles a list of bets here; one-round games (picks: rock-paper-scissors,
 * guess which hand, chests, witch, resident, battle city, get bonus, mazzetti, more/less, swamp land, african roulette,
 * hi-lo triple, royal hi-lo, i do not believe, super mario, cyber tzss,
 * killer clubs, scratch cards; slots, pharaoh's kingdom; tile matching,
 * lucky slot, scratch lottery) draw here. Crystal: CrystalStandIn. Lucky Wheel and Pandora slots: LuckyWheelPandoraStandIn. Static game images are
 * answered with a plain one-colour placeholder. Step games (Kamikaze, Nerves of Steel and Party too): StepGamesStandIn; card games: CardGamesStandIn, Card War: CardWarStandIn, Solitaire: SolitaireStandIn; dice games: DiceGamesStandIn, Hot Dice: HotDiceStandIn; Bura: BuraStandIn; Card Odds: CardOddsStandIn; Games Mania: GamesManiaStandIn; Sea Battle: SeaBattleStandIn; Jungle Secrets: JungleSecretsStandIn; Keno: KenoStandIn; New Year bonus: BonusChristmasStandIn.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvorix.onexcore.data.errors.ErrorsCode
import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import org.melvorix.spin_and_win.domain.model.SpinAndWinBetType

class GamesStandIn(private val random: Random = SecureRandom()) {

    class Account(val id: Long, val name: String, val currency: String, val bonus: Boolean, var money: Double)

    /** The server refuses a request with [code]. */
    class Refusal(val code: ErrorsCode, message: String) : RuntimeException(message)

    private class CoinGame(val accountId: Long, val betSum: Double, var winSum: Double, var coinSide: String)

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, List<Account>>()
    private val unfinished = ConcurrentHashMap<Pair<String, String>, Any>()
    private val steps = StepGamesStandIn(this, random)
    private val cards = CardGamesStandIn(this, random)
    private val dice = DiceGamesStandIn(this, random)
    private val crystal = CrystalStandIn(this, random)
    private val cardWar = CardWarStandIn(this, random)
    private val solitaire = SolitaireStandIn(this, random)
    private val hotDice = HotDiceStandIn(this, random)
    private val bura = BuraStandIn(this, random)
    private val cardOdds = CardOddsStandIn(this, random)
    private val gamesMania = GamesManiaStandIn(this, random)
    private val seaBattle = SeaBattleStandIn(this, random)
    private val jungleSecrets = JungleSecretsStandIn(this, random)
    private val keno = KenoStandIn(this, random)
    private val bonusChristmas = BonusChristmasStandIn(this, random)

    fun accounts(token: String): List<Account> = users.getOrPut(token) {
        listOf(
            Account(1, "Main account", "USD", false, 1000.0),
            Account(2, "Euro account", "EUR", false, 500.0),
            Account(3, "Bonus account", "USD", true, 50.0)
        )
    }

    /** Deletes the account [accountId] (never the first, main one); the accounts left. */
    @Synchronized
    fun removeAccount(token: String, accountId: Long): List<Account> {
        val accounts = accounts(token)
        if (accounts.first().id == accountId) throw Refusal(ErrorsCode.Error, "The main account cannot be deleted")
        account(token, accountId)
        return accounts.filter { it.id != accountId }.also { users[token] = it }
    }

    fun account(token: String, accountId: Long): Account =
        accounts(token).firstOrNull { it.id == accountId } ?: throw Refusal(ErrorsCode.Error, "No such account")

    /** Takes [sum] from the account, only while it holds that much. */
    @Synchronized
    fun takeBet(token: String, accountId: Long, sum: Double): Account {
        val account = account(token, accountId)
        if (sum <= 0.0) throw Refusal(ErrorsCode.Error, "The bet must be above zero")
        if (sum > account.money) throw Refusal(ErrorsCode.InsufficientFunds, "Not enough money on the account")
        account.money -= sum
        return account
    }

    @Synchronized
    fun payIn(token: String, accountId: Long, sum: Double): Account =
        account(token, accountId).also { it.money += sum }

    /** Answers one request, or null when the path is not the games server's. */
    fun answer(method: String, path: String, token: String, body: String): Answer? {
        if (method == "GET" && path.startsWith("/static/img/")) return Answer(200, "image/png", placeholderPng(path))
        val json = try {
            when ("$method $path") {
                "GET /Games/Balance/Accounts" -> success(accounts(token).map {
                    mapOf("id" to it.id, "name" to it.name, "money" to it.money, "currency" to it.currency, "bonus" to it.bonus)
                })
                "POST /Games/HeadsOrTails/Play" -> success(coinPlay(token, gson.fromJson(body, JsonObject::class.java)))
                "POST /Games/HeadsOrTails/Raise" -> success(coinRaise(token, gson.fromJson(body, JsonObject::class.java)))
                "POST /Games/HeadsOrTails/Finish" -> success(coinFinish(token))
                "GET /Games/HeadsOrTails/Active" -> success(coinActive(token))
                "POST /Games/RockPaperScissors/Play" -> success(round(token, body, 3) { choice, drawn ->
                    when ((choice - drawn[0] + 3) % 3) { 0 -> 1.0; 1 -> 2.0; else -> 0.0 }
                })
                "POST /Games/GuessWhichHand/Play" -> success(round(token, body, 2) { choice, drawn -> if (choice == drawn[0]) 2.0 else 0.0 })
                // Find-the-prize games: the prize lies in one of the options and pays as many times the stake.
                "POST /Games/Chests/Play", "POST /Games/Witch/Play", "POST /Games/Resident/Play", "POST /Games/BattleCity/Play",
                "POST /Games/HiLoTriple/Play", "POST /Games/SuperMario/Play", "POST /Games/ScratchCard/Play" ->
                    success(round(token, body, 3) { choice, drawn -> if (choice == drawn[0]) 3.0 else 0.0 })
                // Mazzetti: the drawn deck turns the highest card.
                "POST /Games/Mazzetti/Play" -> success(round(token, body, 3) { choice, drawn -> if (choice == drawn[0]) 3.0 else 0.0 })
                // More/Less, Royal Hi-Lo: the server draws whether the next card is higher or lower.
                "POST /Games/MoreLess/Play", "POST /Games/RoyalHiLo/Play" ->
                    success(round(token, body, 2) { choice, drawn -> if (choice == drawn[0]) 2.0 else 0.0 })
                // Cyber TZSS: the value goes up or down; its request carries the call as the position and the stake as the sum.
                "POST /Games/CyberTzss/ApplyGame" -> success(round(token, cyberTzss(body), 2) { choice, drawn -> if (choice == drawn[0]) 2.0 else 0.0 })
                // African roulette: the ball stops in one of six sectors.
                "POST /Games/AfricanRoulette/Play" -> success(round(token, body, 6) { choice, drawn -> if (choice == drawn[0]) 6.0 else 0.0 })
                // Spin and Win: the wheel stops on one of six colours; each bet of the list on it pays six times its sum.
                "POST /Games/SpinAndWin/Play" -> spinAndWinBets(body).let { bets ->
                    success(round(token, gson.toJson(mapOf("accountId" to bets.accountId, "betSum" to bets.sum, "choice" to 0)), 6) { _, drawn ->
                        bets.on.filter { it.first == drawn[0] }.sumOf { 6 * it.second } / bets.sum
                    })
                }
                // Killer Clubs: a card of four suits, the clubs (the last) lose.
                "POST /Games/KillerClubs/Play" -> success(round(token, body, 4) { _, drawn -> if (drawn[0] == 3) 0.0 else 1.3 })
                "POST /Games/GetBonus/Play" -> success(round(token, body, 4) { choice, drawn -> if (choice == drawn[0]) 4.0 else 0.0 })
                // The crocodile hides under one of three lily pads; the frog lands safe on another.
                "POST /Games/SwampLand/Play" -> success(round(token, body, 3) { choice, drawn -> if (choice != drawn[0]) 1.4 else 0.0 })
                // Slots: three reels of five symbols; three alike pay ten times the stake, two alike return it.
                "POST /Games/FruitCocktail/Play", "POST /Games/EasternNights/Play", "POST /Games/BookOfRa/Play",
                "POST /Games/PharaohsKingdom/Play", "POST /Games/ThreeRowSlots/Play", "POST /Games/OneRowSlots/Play" ->
                    success(round(token, body, 5, reels = 3) { _, drawn -> when (drawn.distinct().size) { 1 -> 10.0; 2 -> 1.0; else -> 0.0 } })
                // Lucky Slot: five rows of five cells of four kinds; a row's run of three or more alike cells from the left
                // is a win line, paying 0.5, 2 or 10 times the stake for three, four or five; the lines add up.
                "POST /Games/LuckySlot/Play" -> success(round(token, body, 4, reels = 25) { _, drawn ->
                    drawn.chunked(5).sumOf { row -> when (row.takeWhile { it == row[0] }.size) { 5 -> 10.0; 4 -> 2.0; 3 -> 0.5; else -> 0.0 } }
                })
                // Tile matching, Scratch Lottery: a row of five cells of four kinds; the largest group of alike cells pays.
                "POST /Games/TileMatching/Play", "POST /Games/ScratchLottery/Play" ->
                    success(round(token, body, 4, reels = 5) { _, drawn ->
                        when (drawn.groupingBy { it }.eachCount().values.max()) { 5 -> 50.0; 4 -> 5.0; 3 -> 1.0; else -> 0.0 }
                    })
                else -> success(cards.answer(method, path, token, body) ?: dice.answer(method, path, token, body) ?: crystal.answer(method, path, token, body) ?: cardWar.answer(method, path, token, body) ?: solitaire.answer(method, path, token, body) ?: hotDice.answer(method, path, token, body) ?: bura.answer(method, path, token, body) ?: cardOdds.answer(method, path, token, body) ?: gamesMania.answer(method, path, token, body) ?: seaBattle.answer(method, path, token, body) ?: jungleSecrets.answer(method, path, token, body) ?: keno.answer(method, path, token, body) ?: bonusChristmas.answer(method, path, token, body) ?: steps.answer(path, token, body) ?: return null)
            }
        } catch (refusal: Refusal) {
            gson.toJson(mapOf("success" to false, "error" to refusal.message, "errorCode" to refusal.code.code))
        }
        return Answer(200, "application/json", json.toByteArray())
    }

    class Answer(val status: Int, val contentType: String, val body: ByteArray)

    private fun success(value: Any) = gson.toJson(mapOf("success" to true, "value" to value))

    // Heads or Tails: a fair coin. FIXED pays twice the stake on a win; RAISE keeps the doubled win
    // as an unfinished game until the player plays it again whole or takes it.

    private fun coinKey(token: String) = token to HEADS_OR_TAILS

    @Synchronized
    private fun coinPlay(token: String, request: JsonObject): Map<String, Any> {
        val accountId = request.get("accountId").asLong
        val betSum = request.get("betSum").asDouble
        val picked = request.get("coinSide").asString
        val raise = request.get("mode").asString == "RAISE"
        if (unfinished.containsKey(coinKey(token))) throw Refusal(ErrorsCode.Error, "Finish the unfinished game first")
        takeBet(token, accountId, betSum)
        val drawn = toss()
        val win = drawn == picked
        return when {
            win && raise -> {
                unfinished[coinKey(token)] = CoinGame(accountId, betSum, betSum * 2, drawn)
                coinResult(token, accountId, drawn, true, "RAISE", betSum, betSum * 2, finished = false)
            }
            win -> {
                payIn(token, accountId, betSum * 2)
                coinResult(token, accountId, drawn, true, "FIXED", betSum, betSum * 2, finished = true)
            }
            else -> coinResult(token, accountId, drawn, false, if (raise) "RAISE" else "FIXED", betSum, 0.0, finished = true)
        }
    }

    @Synchronized
    private fun coinRaise(token: String, request: JsonObject): Map<String, Any> {
        val game = coinGame(token)
        val drawn = toss()
        game.coinSide = drawn
        return if (drawn == request.get("coinSide").asString) {
            game.winSum *= 2
            coinResult(token, game.accountId, drawn, true, "RAISE", game.betSum, game.winSum, finished = false)
        } else {
            unfinished.remove(coinKey(token))
            coinResult(token, game.accountId, drawn, false, "RAISE", game.betSum, 0.0, finished = true)
        }
    }

    @Synchronized
    private fun coinFinish(token: String): Map<String, Any> {
        val game = coinGame(token)
        unfinished.remove(coinKey(token))
        payIn(token, game.accountId, game.winSum)
        return coinResult(token, game.accountId, game.coinSide, true, "RAISE", game.betSum, game.winSum, finished = true)
    }

    private fun coinActive(token: String): Map<String, Any> {
        val game = coinGame(token)
        return coinResult(token, game.accountId, game.coinSide, true, "RAISE", game.betSum, game.winSum, finished = false)
    }

    private fun coinGame(token: String): CoinGame =
        unfinished[coinKey(token)] as? CoinGame ?: throw Refusal(ErrorsCode.GameNotAvailable, "No unfinished game")

    private fun toss(): String = if (random.nextBoolean()) "HEAD" else "TAIL"

    private fun coinResult(
        token: String, accountId: Long, coinSide: String, win: Boolean, mode: String,
        betSum: Double, winSum: Double, finished: Boolean
    ): Map<String, Any> = mapOf(
        "coinSide" to coinSide,
        "status" to if (win) "WIN" else "LOSE",
        "mode" to mode,
        "betSum" to betSum,
        "winSum" to winSum,
        "newBalance" to account(token, accountId).money,
        "finished" to finished
    )

    // One-round games: the server draws [reels] of [options] (each option once when [distinct]), or what [draw] deals;
    // [pays] gives the stake's multiple for the player's choice and the draw (0 loses the stake, 1 returns it).

    @Synchronized
    fun round(
        token: String, body: String, options: Int, reels: Int = 1, distinct: Boolean = false,
        draw: () -> List<Int> = { if (distinct) (0 until options).shuffled(random).take(reels) else List(reels) { random.nextInt(options) } },
        pays: (choice: Int, drawn: List<Int>) -> Double
    ): Map<String, Any> {
        val request = gson.fromJson(body, JsonObject::class.java)
        val accountId = request.get("accountId").asLong
        val betSum = request.get("betSum").asDouble
        val choice = request.get("choice").asInt
        if (choice !in 0 until options) throw Refusal(ErrorsCode.Error, "No such choice")
        takeBet(token, accountId, betSum)
        val drawn = draw()
        val coefficient = pays(choice, drawn)
        val status = when { coefficient > 1.0 -> WIN; coefficient == 1.0 -> DRAW; else -> LOSE }
        val winSum = betSum * coefficient
        payIn(token, accountId, winSum)
        return mapOf(
            "drawn" to drawn, "status" to status, "betSum" to betSum, "winSum" to winSum,
            "newBalance" to account(token, accountId).money
        )
    }

    /** Cyber TZSS's request in the one-round games' terms. */
    private fun cyberTzss(body: String): String = gson.fromJson(body, JsonObject::class.java).let {
        gson.toJson(mapOf("accountId" to it.get("accountId").asLong, "betSum" to it.get("sum").asDouble, "choice" to it.get("position").asInt))
    }

    private class SpinAndWinBets(val accountId: Long, val on: List<Pair<Int, Double>>) {
        val sum = on.sumOf { it.second }
    }

    /** Spin and Win's bets: each one's sector (by its place on the wheel) and sum. */
    private fun spinAndWinBets(body: String): SpinAndWinBets = gson.fromJson(body, JsonObject::class.java).let { request ->
        SpinAndWinBets(request.get("accountId").asLong, request.getAsJsonArray("bets").map { it.asJsonObject }.map {
            SpinAndWinBetType.valueOf(it.get("betType").asString).ordinal to it.get("betSum").asDouble
        })
    }

    /** A 64x64 PNG of one colour, picked from the path so that images tell apart. */
    private fun placeholderPng(path: String): ByteArray {
        val size = 64
        val hash = path.hashCode()
        val rgb = byteArrayOf((0x40 + (hash and 0x7F)).toByte(), (0x40 + (hash shr 8 and 0x7F)).toByte(), (0x40 + (hash shr 16 and 0x7F)).toByte())
        val raw = ByteArrayOutputStream()
        repeat(size) {
            raw.write(0)
            repeat(size) { raw.write(rgb) }
        }
        val idat = ByteArrayOutputStream().also { DeflaterOutputStream(it).use { out -> out.write(raw.toByteArray()) } }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            out.write(int(data.size))
            val typed = type.toByteArray() + data
            out.write(typed)
            out.write(int(CRC32().apply { update(typed) }.value.toInt()))
        }
        chunk("IHDR", int(size) + int(size) + byteArrayOf(8, 2, 0, 0, 0))
        chunk("IDAT", idat.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun int(value: Int) = byteArrayOf((value shr 24).toByte(), (value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

    private companion object {
        const val HEADS_OR_TAILS = "HeadsOrTails"
        const val WIN = "WIN"
        const val LOSE = "LOSE"
        const val DRAW = "DRAW"
    }
}
