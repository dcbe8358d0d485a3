/*
 * Declares the casino's Retrofit routes as suspend functions returning parsed bodies. Routes tied
 * to the user carry the token in the Authorization header, while brands and categories carry none.
 * Paged routes take page and size as query values. The Tournament data class, returned by the
 * tournament routes, is declared alongside the interface.
 */
package org.melvorix.casino.casino_core.data

import mh0.GamesCategory
import org.melvorix.casino.model.Game
import org.melvorix.casino.model.Gift
import org.melvorix.casino.model.tournaments.TournamentKind
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.popular.impl.data.FavoriteResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The casino's server routes. */
interface CasinoApi {

    /**
     * Needs the user's token, so each tournament's participating flag can reflect that user.
     */
    @GET("casino/tournaments")
    suspend fun tournaments(@Header("Authorization") token: String): List<Tournament>

    /**
     * One page of the games a bonus applies to; bonusId is sent as Int.
     */
    @GET("casino/bonus/games")
    suspend fun bonusGames(
        @Header("Authorization") token: String,
        @Query("bonusId") bonusId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int,
    ): List<Game>

    /**
     * Sent without a token; the response is parsed straight into the UI model.
     */
    @GET("casino/providers")
    suspend fun brands(): List<BrandUiModel>

    /**
     * Sent without a token; only partitionId selects the categories.
     */
    @GET("casino/categories")
    suspend fun categories(@Query("partitionId") partitionId: Int): List<GamesCategory>

    /**
     * A category's games, or with categoryId 0 a provider's (providerId), or with both 0 the partition's newest;
     * [providers] (ids, comma-separated) keeps only those providers' games.
     */
    @GET("casino/games")
    suspend fun games(
        @Header("Authorization") token: String,
        @Query("partitionId") partitionId: Int,
        @Query("categoryId") categoryId: Int,
        @Query("providerId") providerId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("providers") providers: String? = null,
    ): List<Game>

    /**
     * The user's gifts; the delete and state routes below address a gift by id in the path.
     */
    @GET("casino/gifts")
    suspend fun gifts(@Header("Authorization") token: String): List<Gift>

    @POST("casino/gifts/{id}/delete")
    suspend fun deleteGift(@Header("Authorization") token: String, @Path("id") id: Long)

    /**
     * Turns a gift on or off through the active query value; nothing is returned.
     */
    @POST("casino/gifts/{id}/state")
    suspend fun setGiftState(@Header("Authorization") token: String, @Path("id") id: Long, @Query("active") active: Boolean)

    /**
     * The same call adds or removes a game from favorites; the response reports the outcome.
     */
    @POST("casino/favorites")
    suspend fun toggleFavorite(@Header("Authorization") token: String, @Query("gameId") gameId: Long): FavoriteResponse

    /**
     * Returns the tournament after joining, so callers can use its participating flag.
     */
    @POST("casino/tournaments/{id}/participate")
    suspend fun participate(@Header("Authorization") token: String, @Path("id") id: Long): Tournament
}

/** A casino tournament as the server sends it; [finished] ones show their results. */
data class Tournament(
    val id: Long,
    val kind: TournamentKind,
    val title: String,
    val prize: String,
    val participating: Boolean,
    val finished: Boolean,
)
