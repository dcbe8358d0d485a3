/*
 * Forwards four bonus requests to the matching MinesweeperApi methods with the caller's token.
 * Each returns the ApiResult unchanged, which holds either a MinesweeperResponse or an ErrorsCode.
 * Nothing here retries, maps or catches anything.
 */
package org.melvorix.minesweeper.data.repositories.data_sources

import com.melvorix.onexcore.data.errors.ErrorsCode
import network.ServiceGenerator
import org.melvorix.core.data.ApiResult
import api.MinesweeperApi
import request.BonusRequest
import request.BonusRequestOne
import request.BonusRequestThree
import request.BonusRequestTwo
import response.MinesweeperResponse

class MinesweeperRemoteDataSource(
    private val serviceGenerator: ServiceGenerator
) {
    /**
     * This is a lambda, not a stored service, so every minesweeperApiService() call runs
     * serviceGenerator.create again and each request gets a fresh API object.
     */
    private val minesweeperApiService = { serviceGenerator.create(MinesweeperApi::class) }

    /**
     * The first bonus takes a BonusRequest.
     */
    suspend fun requestFirstBonus(
        token: String,
        baseBonusRequest: BonusRequest
    ): ApiResult<MinesweeperResponse, out ErrorsCode> {
        return minesweeperApiService().requestFirstBonus(token, baseBonusRequest)
    }

    /**
     * The request type runs one step behind the bonus number here: the second bonus takes
     * BonusRequestOne, the third BonusRequestTwo and the fourth BonusRequestThree.
     */
    suspend fun requestSecondBonus(
        token: String,
        baseBonusRequest: BonusRequestOne
    ): ApiResult<MinesweeperResponse, out ErrorsCode> {
        return minesweeperApiService().requestSecondBonus(token, baseBonusRequest)
    }

    suspend fun requestThirdBonus(
        token: String,
        baseBonusRequest: BonusRequestTwo
    ): ApiResult<MinesweeperResponse, out ErrorsCode> {
        return minesweeperApiService().requestThirdBonus(token, baseBonusRequest)
    }

    suspend fun requestFourthBonus(
        token: String,
        baseBonusRequest: BonusRequestThree
    ): ApiResult<MinesweeperResponse, out ErrorsCode> {
        return minesweeperApiService().requestFourthBonus(token, baseBonusRequest)
    }
}
