package org.melvorix.core.domain

import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.melvorix.core.data.BalanceRepository
import org.melvorix.games_section.api.models.GameBonus

/**
 * The state one game screen shares between its holder, balance panel, bet button and game: the
 * command bus, the chosen account, the bet sum, and whether a round is running.
 */
@Singleton
class GamesInteractor @Inject constructor(
    private val balanceRepository: BalanceRepository
) {
    private val commands = MutableSharedFlow<GameCommand>(extraBufferCapacity = 32)
    private val activeBalance = MutableStateFlow(Balance())
    private val betSum = MutableStateFlow(0.0)
    private val gameInProgress = MutableStateFlow(false)

    var gameType: OneXGamesType = OneXGamesType.GAME_UNAVAILABLE
        private set
    var bonus: GameBonus = GameBonus.empty()
        private set

    /** A new game screen opens: nothing runs, no sum is entered yet. */
    fun startGame(type: OneXGamesType, gameBonus: GameBonus) {
        gameType = type
        bonus = gameBonus
        betSum.value = 0.0
        gameInProgress.value = false
    }

    fun observeCommands(): Flow<GameCommand> = commands

    suspend fun addCommand(command: GameCommand) {
        when (command) {
            is BaseGameCommand.GameStartedCommand,
            is BaseGameCommand.UnfinishedGameLoadedCommand -> gameInProgress.value = true
            is BaseGameCommand.AddCommandParams,
            is GameActions.GameFinished,
            is BaseGameCommand.NotEnoughMoneyCommand,
            is BaseGameCommand.GameErrorCommand -> gameInProgress.value = false
            else -> Unit
        }
        commands.emit(command)
    }

    fun gameInProgress(): StateFlow<Boolean> = gameInProgress

    fun setBetSum(sum: Double) {
        betSum.value = sum
    }

    fun betSum(): Double = betSum.value

    fun activeBalance(): StateFlow<Balance> = activeBalance

    fun setActiveBalance(balance: Balance) {
        activeBalance.value = balance
    }

    /** Reads the accounts again and keeps the chosen one, or takes the first non-bonus account. */
    suspend fun loadBalance(): Balance {
        val accounts = balanceRepository.accounts()
        val chosen = accounts.firstOrNull { it.id == activeBalance.value.id }
            ?: accounts.firstOrNull { !it.bonus }
            ?: Balance()
        activeBalance.value = chosen
        return chosen
    }
}
