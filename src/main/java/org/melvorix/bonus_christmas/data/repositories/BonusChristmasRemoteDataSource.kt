/*
 * Wraps the bonus game API for this game, turning plain parameters into request bodies and
 * returning the service's ApiResult unchanged. Each call fetches the service from ServiceGenerator
 * through the bonusApiService lambda, then sends the token with a BonusGameRequest or
 * BonusGameBetRequest.
 */
package org.melvorix.bonus_christmas.data.repositories

import api.BonusApiService
import com.melvorix.onexcore.data.errors.ErrorsCode
import id.ServiceGenerator
import models.BonusGameResponse
import org.melvorix.core.data.LuckyWheelBonusType
import org.melvorix.games_section.api.models.GameBonus
import requests.BonusGameBetRequest
import requests.BonusGameRequest
import org.melvorix.core.data.ApiResult

class BonusChristmasRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {

    /**
     * A lambda rather than a stored value, so the service is requested from the generator on every
     * call.
     */
    private val bonusApiService: () -> BonusApiService = {
        serviceGenerator.getService(BonusApiService::class)
    }

    suspend fun getBonusWheel(
        token: String,
        gameId: String,
        language: String,
        whence: Int,
        gameType: Long
    ): ApiResult<BonusGameResponse, ErrorsCode> {
        // The game type is sent as a one-element list; toInt keeps only the low 32 bits of the
        // Long.
        return bonusApiService.invoke()
            .getPrizes(
                token, BonusGameRequest(
                    listOf(gameType.toInt()),
                    gameId = gameId,
                    language = language,
                    whence = whence
                )
            )
    }

    suspend fun sendSelectedItem(
        token: String,
        gameId: String,
        language: String,
        action: Int,
        selectedItem: Int,
        whence: Int,
        gameType: Long
    ): ApiResult<BonusGameResponse, ErrorsCode> {
        // The list carries both the game type and the selected item, and the item is also passed
        // in its own field; for example, type 5 and item 2 give the list 5, 2.
        return bonusApiService.invoke().makeAction(
            token, BonusGameRequest(
                listOf(gameType.toInt(), selectedItem),
                action,
                selectedItem,
                gameId,
                language,
                whence
            )
        )
    }

    suspend fun activateBonus(
        token: String,
        activeWalletId: Long,
        betSum: Double,
        gameBonus: GameBonus,
        language: String,
        whence: Int,
        gameType: Long
    ): ApiResult<BonusGameResponse, ErrorsCode> {
        // The bonus type is mapped through LuckyWheelBonusType.fromBonusType before sending,
        // alongside the wallet id and bet sum.
        return bonusApiService.invoke().playGame(
            token, BonusGameBetRequest(
                listOf(gameType.toInt()),
                gameBonus.bonusId,
                LuckyWheelBonusType.fromBonusType(gameBonus.bonusType),
                betSum,
                activeWalletId,
                language,
                whence
            )
        )
    }
}
