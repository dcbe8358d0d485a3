package repositories

import models.GameResult
import org.melvorix.games_section.api.models.GameBonus

/** Cyber TZSS's round on the server and the last result kept. */
interface CyberTzssRepository {
    fun getGameResult(): GameResult

    fun resetGameResult()

    suspend fun applyGame(activeId: Long, betSum: Double, bonus: GameBonus, up: Int): GameResult
}
