/*
 * Plays a lottery round over the network and caches the mapped result in the local data source.
 * Each play builds its request from the lottery type plus the language and whence values, then
 * unwraps, maps and stores the response.
 */
package org.melvorix.bonus_games.impl.lottery.data.repository

import com.melvorix.onexuser.domain.managers.TokenRefresher
import lotterydomain.LotteryGameModel
import lotterymapper.LotteryGameMapper
import lotterynetwork.LotteryRequest
import lotteryrepository.LotteryRepository
import org.melvorix.bonus_games.impl.lottery.data.data_sources.LotteryLocalDataSource
import org.melvorix.bonus_games.impl.lottery.data.data_sources.LotteryRemoteDataSource
import requestparams.RequestParamsDataSource

class LotteryRepositoryImpl(
    private val remoteDataSource: LotteryRemoteDataSource,
    private val localDataSource: LotteryLocalDataSource,
    private val tokenRefresher: TokenRefresher,
    private val requestParamsDataSource: RequestParamsDataSource
) : LotteryRepository {
    /**
     * Returns the cached model: the empty model until a play has succeeded.
     */
    override fun getGame(): LotteryGameModel = localDataSource.game
    override suspend fun play(lotteryType: Int): LotteryGameModel {
        // The token comes from TokenRefresher, and the whole request runs inside its block.
        return tokenRefresher.runWithToken { token ->
            remoteDataSource.play(
                token,
                LotteryRequest(lotteryType, requestParamsDataSource.getLanguage(), requestParamsDataSource.getWhence())
            ).extractValue().let { data ->
                LotteryGameMapper.map(data).also {
                    // The cache is only updated after mapping succeeds, so a failed play leaves
                    // the previous game in place.
                    localDataSource.game = it
                }
            }
        }
    }
}
