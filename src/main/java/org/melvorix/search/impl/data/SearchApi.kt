/*
 * Declares the Retrofit routes the search screens call. Each call suspends and returns the decoded
 * list, and SearchRepository builds this interface through its service generator and forwards to
 * it.
 */
package org.melvorix.search.impl.data

import org.melvorix.casino.model.Game
import org.melvorix.casino.presentation.model.BrandUiModel
import retrofit2.http.Header
import org.melvorix.popular.impl.data.PopularEvent
import retrofit2.http.GET
import retrofit2.http.Query

/** The search's server routes. */
interface SearchApi {

    /** What to offer before anything is typed. */
    @GET("search/hints")
    suspend fun hints(): List<String>

    @GET("search/events")
    suspend fun events(@Query("query") query: String): List<PopularEvent>

    @GET("search/casino/brands")
    suspend fun brands(@Query("query") query: String, @Query("page") page: Int, @Query("size") size: Int): List<BrandUiModel>

    /**
     * The token goes out as the Authorization header; the repository passes the token refresher's
     * current value.
     */
    @GET("search/casino/games")
    suspend fun casinoGames(@Header("Authorization") token: String, @Query("query") query: String): List<Game>
}
