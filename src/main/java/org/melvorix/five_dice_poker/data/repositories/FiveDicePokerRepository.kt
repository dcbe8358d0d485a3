package org.melvorix.five_dice_poker.data.repositories

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.user.usecases.GetUserIdUseCase
import dv1.GameResponse
import org.melvorix.five_dice_poker.data.data_sources.FiveDicePokerRemoteDataSource
import org.melvorix.five_dice_poker.data.data_sources.PokerCombinationState
import org.melvorix.games_section.api.models.GameBonus
import requestparams.RequestParamsDataSource

/** Five Dice Poker's game on the server; the player's combination and the winning one are kept in [combinationState]. */
class FiveDicePokerRepository(
    private val remoteDataSource: FiveDicePokerRemoteDataSource,
    val combinationState: PokerCombinationState,
    private val requestParamsDataSource: RequestParamsDataSource,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val tokenRefresher: TokenRefresher
) {
    private var activeId = 0

    /** The bet placed and the first roll. */
    suspend fun startGame(accountId: Long, betSum: Double, bonus: GameBonus): GameResponse {
        val userId = getUserIdUseCase()
        val language = requestParamsDataSource.getLanguage()
        return tokenRefresher.runWithToken { token ->
            val bet = remoteDataSource.makeBonusBet(token, userId, betSum, accountId, activeId, bonus, language).value()
            remoteDataSource.startGame(token, bet.activeId, language).value()
        }.also(::keep)
    }

    /** The dice at [kept] stay, the others are rolled again and the game is settled. */
    suspend fun makeChoice(kept: List<Int>): GameResponse =
        tokenRefresher.runWithToken { token ->
            remoteDataSource.makeChoice(token, activeId, kept, requestParamsDataSource.getLanguage()).value()
        }.also(::keep)

    private fun keep(response: GameResponse) {
        activeId = response.activeId
        combinationState.combinationType = response.userCombination
        combinationState.noCombinationIndexList = response.noCombinationIndexes
        if (response.status != null) combinationState.winCombinationType = maxOf(response.userCombination, response.botCombination)
    }
}
