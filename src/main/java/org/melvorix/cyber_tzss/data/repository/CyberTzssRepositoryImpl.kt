/*
 * Places a game bet through the remote API and caches the outcome locally, with read and reset of
 * that cached result. applyGame builds a request from the bet, bonus and locale values inside the
 * token refresher, takes the value of the API result, maps it to a GameResult and stores it before
 * returning.
 */
package org.melvorix.cyber_tzss.data.repository

import com.melvorix.onexuser.domain.managers.TokenRefresher
import mappers.toGameResult
import models.GameResult
import org.melvorix.core.data.LuckyWheelBonusType
import org.melvorix.cyber_tzss.data.datasources.CyberTzssLocalDataSource
import org.melvorix.cyber_tzss.data.datasources.CyberTzssRemoteDataSource
import org.melvorix.games_section.api.models.GameBonus
import repositories.CyberTzssRepository
import requestparams.RequestParamsDataSource
import requests.GameRequest

internal class CyberTzssRepositoryImpl(
    private val requestParamsDataSource: RequestParamsDataSource,
    private val remoteDataSource: CyberTzssRemoteDataSource,
    private val localDataSource: CyberTzssLocalDataSource,
    private val tokenRefresher: TokenRefresher,
) : CyberTzssRepository {
    override fun getGameResult(): GameResult {
        return localDataSource.getGameResult()
    }

    override fun resetGameResult() {
        localDataSource.reset()
    }

    override suspend fun applyGame(
        activeId: Long,
        betSum: Double,
        bonus: GameBonus,
        up: Int,
    ): GameResult {
        return tokenRefresher.executeWithToken { token ->
            val request = GameRequest(
                bonusType = bonus.bonusType.let { LuckyWheelBonusType.fromBonusType(it) },
                bonusId = bonus.bonusId,
                position = up,
                sum = betSum,
                accountId = activeId,
                language = requestParamsDataSource.getLanguage(),
                countryId = requestParamsDataSource.getCountryId(),
            )
            remoteDataSource.applyGame(token, request)
        }
            .value()
            .toGameResult()
            .also { localDataSource.setGameResult(it) }
    }
}
