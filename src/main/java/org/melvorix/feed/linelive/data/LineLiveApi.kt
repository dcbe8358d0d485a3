/*
 * Retrofit declarations of the line/live endpoints. Every call sends the caller's token in the
 * `Authorization` header, and most take a `live` flag choosing live or line data. The classes
 * below are the response bodies the calls return.
 */
package org.melvorix.feed.linelive.data

import org.melvorix.popular.impl.data.PopularEvent
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The line/live feed part of the API: sports, their championships and games, favourites, followed countries. */
interface LineLiveApi {

    @GET("LineFeed/Sports")
    suspend fun sports(
        @Header("Authorization") token: String,
        @Query("live") live: Boolean,
        @Query("countries") byCountries: Boolean,
    ): List<FeedSport>

    /**
     * `sports` is a single query string; `LineLiveRepository` builds it by joining ids with
     * commas, e.g. {1, 4} becomes "1,4".
     */
    @GET("LineFeed/Champs")
    suspend fun champs(
        @Header("Authorization") token: String,
        @Query("live") live: Boolean,
        @Query("sports") sportIds: String,
    ): List<FeedChamp>

    @GET("LineFeed/Games")
    suspend fun games(
        @Header("Authorization") token: String,
        @Query("live") live: Boolean,
        @Query("champId") champId: Long,
    ): List<PopularEvent>

    /**
     * The response carries the mark the server actually kept, which callers use instead of the
     * value they asked for.
     */
    @POST("LineFeed/Favorite")
    suspend fun favorite(
        @Header("Authorization") token: String,
        @Query("champId") champId: Long,
        @Query("favorite") favorite: Boolean,
    ): FeedFavorite

    @GET("LineFeed/Countries")
    suspend fun countries(@Header("Authorization") token: String): List<FeedCountry>

    /**
     * Returns the countries still followed after the removal, not just a status.
     */
    @POST("LineFeed/Unfollow")
    suspend fun unfollow(@Header("Authorization") token: String, @Query("countryId") countryId: Long): List<FeedCountry>
}

class FeedSport(val id: Long, val name: String, val count: Int)

/**
 * A data class so that `ChampsItemsViewModel` can `copy` it with a new `favorite` value.
 */
data class FeedChamp(
    val id: Long, val name: String, val sportId: Long, val countryId: Long, val countryName: String,
    val gamesCount: Int, val live: Boolean, val favorite: Boolean,
)

class FeedFavorite(val champId: Long, val favorite: Boolean)

class FeedCountry(val id: Long, val name: String)
