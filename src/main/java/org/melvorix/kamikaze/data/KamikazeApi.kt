/*
 * Declares the Retrofit calls for Kamikaze. Each one posts a body, sends the token in the
 * Authorization header and gets the game state back as ApiResponse<KamikazeGameResult>.
 */
package org.melvorix.kamikaze.data

import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import rs0.KamikazeGameResult

/** The games server's Kamikaze: the bet, the unfinished game, a step, taking the win. */
interface KamikazeApi {

    @POST("Games/Kamikaze/MakeBet")
    suspend fun makeBet(@Header("Authorization") token: String, @Body request: KamikazeBetRequest): ApiResponse<KamikazeGameResult>

    /**
     * activeGame posts to PlayBonusGame with an empty KamikazeRequest body.
     */
    @POST("Games/Kamikaze/PlayBonusGame")
    suspend fun activeGame(@Header("Authorization") token: String, @Body request: KamikazeRequest): ApiResponse<KamikazeGameResult>

    @POST("Games/Kamikaze/MakeBonusStep")
    suspend fun makeStep(@Header("Authorization") token: String, @Body request: KamikazeStepRequest): ApiResponse<KamikazeGameResult>

    /**
     * takeMoney posts to TakeBonus.
     */
    @POST("Games/Kamikaze/TakeBonus")
    suspend fun takeMoney(@Header("Authorization") token: String, @Body request: KamikazeRequest): ApiResponse<KamikazeGameResult>
}
