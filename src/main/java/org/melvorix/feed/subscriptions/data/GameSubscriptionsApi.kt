/*
 * Retrofit calls for a match's push subscriptions: reading the settings of one game, saving an
 * edited copy of them and dropping the subscriptions of a list of games. Every call sends the
 * user's token as the Authorization header, and the two writes answer only with whether the server
 * accepted them.
 */
package org.melvorix.feed.subscriptions.data

import org.melvorix.feed.subscriptions.domain.models.GameSubscriptionSettings
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's push subscriptions to a match's events. */
interface GameSubscriptionsApi {

    /**
     * The game, its sport and the live flag go as query parameters, and the answer is the whole
     * tree of the match, its periods and their events.
     */
    @GET("Subscriptions/Game")
    suspend fun settings(
        @Header("Authorization") token: String,
        @Query("gameId") gameId: Long,
        @Query("sportId") sportId: Long,
        @Query("live") live: Boolean,
    ): GameSubscriptionSettings

    /**
     * The edited settings go back whole as the body, with only the live flag in the query.
     */
    @POST("Subscriptions/Game")
    suspend fun save(
        @Header("Authorization") token: String,
        @Query("live") live: Boolean,
        @Body settings: GameSubscriptionSettings,
    ): SubscriptionResult

    /**
     * The body is the bare list of game ids.
     */
    @POST("Subscriptions/Unsubscribe")
    suspend fun unsubscribe(@Header("Authorization") token: String, @Body gameIds: List<Long>): SubscriptionResult
}

/**
 * Only the success flag is read from these answers.
 */
class SubscriptionResult(val success: Boolean)
