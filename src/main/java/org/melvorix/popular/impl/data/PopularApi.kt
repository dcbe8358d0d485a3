/*
 * Declares the popular endpoints as Retrofit suspend calls. PopularRepository gets this service
 * from its ServiceGenerator and wraps each call, adding the token and the 409 mapping where
 * needed.
 */
package org.melvorix.popular.impl.data

import com.onex.domain.info.banners.models.BannerModel
import org.melvorix.casino.model.Game
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The popular part of the API: banners, tab settings, top events and champs, expresses, casino, 1x games. */
interface PopularApi {

    @GET("popular/tabs")
    suspend fun tabs(): List<String>

    @GET("popular/banners")
    suspend fun banners(@Query("type") type: String): List<BannerModel>

    @GET("popular/sports")
    suspend fun sports(): List<PopularSport>

    /**
     * Retrofit leaves a null query value out of the URL, so live = null asks for events with no
     * live filter.
     */
    @GET("popular/events")
    suspend fun events(@Query("live") live: Boolean?, @Query("cyber") cyber: Boolean): List<PopularEvent>

    @GET("popular/champs")
    suspend fun champs(@Query("live") live: Boolean, @Query("cyber") cyber: Boolean): List<PopularChamp>

    @GET("popular/expresses")
    suspend fun expresses(@Query("live") live: Boolean): List<DayExpress>

    @GET("popular/casino/categories")
    suspend fun categories(@Query("partition") partition: Int): List<PopularCasinoCategory>

    /**
     * The token comes from TokenRefresher.runWithToken in the repository, and a null category
     * drops that query.
     */
    @GET("popular/casino/games")
    suspend fun games(
        @Header("Authorization") token: String,
        @Query("partition") partition: Int,
        @Query("category") category: Int?,
    ): List<Game>

    /**
     * The repository turns a 409 answer into FavoritesLimitException.
     */
    @POST("popular/casino/favorites")
    suspend fun toggleFavorite(@Header("Authorization") token: String, @Query("gameId") gameId: Long): FavoriteResponse

    @GET("popular/onexgames")
    suspend fun oneXGames(): List<PopularOneXGame>
}
