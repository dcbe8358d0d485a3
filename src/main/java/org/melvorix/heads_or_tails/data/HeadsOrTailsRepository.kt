/*
 * Wraps each coin-toss call in tokenRefresher.runWithToken, which supplies the token. The answer
 * is unwrapped with value() and mapped to HeadsOrTailsGameModel. Enums go to the server as their
 * names and come back through valueOf, so both sides must use the same names. activeGame is the
 * only call that turns a server error into a result instead of throwing it.
 */
package org.melvorix.heads_or_tails.data

import com.melvorix.onexcore.data.errors.ErrorsCode
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.domain.StatusBetEnum
import org.melvorix.heads_or_tails.domain.models.CoinSideModel
import org.melvorix.heads_or_tails.domain.models.HeadsOrTailsGameMode
import org.melvorix.heads_or_tails.domain.models.HeadsOrTailsGameModel

/** Plays the coin toss on the games server. */
class HeadsOrTailsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * Asks the generator for the service on each call instead of holding one.
     */
    private fun api() = serviceGenerator.getService(HeadsOrTailsApi::class)

    /**
     * bonusId is sent to the server exactly as given.
     */
    suspend fun play(
        accountId: Long,
        betSum: Double,
        coinSide: CoinSideModel,
        mode: HeadsOrTailsGameMode,
        bonusId: Long
    ): HeadsOrTailsGameModel = tokenRefresher.runWithToken { token ->
        api().play(token, PlayRequest(accountId, betSum, coinSide.name, mode.name, bonusId)).value().toModel()
    }

    /** Plays the whole win of a RAISE game again on [coinSide]. */
    suspend fun raise(coinSide: CoinSideModel): HeadsOrTailsGameModel = tokenRefresher.runWithToken { token ->
        api().raise(token, RaiseRequest(coinSide.name)).value().toModel()
    }

    /** Takes the win of a RAISE game. */
    suspend fun finish(): HeadsOrTailsGameModel = tokenRefresher.runWithToken { token ->
        api().finish(token).value().toModel()
    }

    /** The unfinished game the server keeps, or null when there is none. */
    suspend fun activeGame(): HeadsOrTailsGameModel? = tokenRefresher.runWithToken { token ->
        try {
            api().activeGame(token).value().toModel()
        } catch (e: ServerException) {
            // Only GameNotAvailable means there is no open game. Any other server error is thrown
            // on to the caller.
            if (e.errorCode != ErrorsCode.GameNotAvailable) throw e
            null
        }
    }

    /**
     * valueOf throws IllegalArgumentException for a name with no matching constant, so an
     * unexpected status, side or mode fails the whole call.
     */
    private fun GameResponse.toModel() = HeadsOrTailsGameModel(
        coinSide = CoinSideModel.valueOf(coinSide),
        status = StatusBetEnum.valueOf(status),
        mode = HeadsOrTailsGameMode.valueOf(mode),
        betSum = betSum,
        winSum = winSum,
        newBalance = newBalance,
        finished = finished
    )
}
