/*
 * Retrofit endpoints for the games catalogue, its categories and the user's favourites, with Gson
 * DTOs mapped field by field through SerializedName. Every call except categories carries the
 * token as the Authorization header. Every answer is wrapped in ApiResponse, and the add and
 * remove calls answer with the user's whole favourites list after the change.
 */
package org.melvorix.games_list.data

import com.google.gson.annotations.SerializedName
import org.melvorix.core.data.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/** The games server's catalogue of 1x games, its categories and the user's favourites. */
interface OneXGamesListApi {

    @GET("Games/List/Games")
    suspend fun games(@Header("Authorization") token: String): ApiResponse<List<GameResponse>>

    /**
     * Sends no Authorization header, so the categories can be fetched without a token.
     */
    @GET("Games/List/Categories")
    suspend fun categories(): ApiResponse<List<CategoryResponse>>

    @GET("Games/List/Favorites")
    suspend fun favorites(@Header("Authorization") token: String): ApiResponse<List<FavoriteResponse>>

    /**
     * The answer is the complete favourites list after the change, not just the added game.
     */
    @POST("Games/List/Favorites/Add")
    suspend fun addFavorite(@Header("Authorization") token: String, @Body request: FavoriteRequest): ApiResponse<List<FavoriteResponse>>

    @POST("Games/List/Favorites/Remove")
    suspend fun removeFavorite(@Header("Authorization") token: String, @Body request: FavoriteRequest): ApiResponse<List<FavoriteResponse>>
}

/**
 * maxCoef is kept as the server's string, flag is matched to GameFlag by name in the repository,
 * and categories holds the ids of the categories the game belongs to.
 */
class GameResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("maxCoef") val maxCoef: String,
    @SerializedName("flag") val flag: String,
    @SerializedName("underMaintenance") val underMaintenance: Boolean,
    @SerializedName("enable") val enable: Boolean,
    @SerializedName("demo") val demo: Boolean,
    @SerializedName("forceIFrame") val forceIFrame: Boolean,
    @SerializedName("categories") val categories: List<Int>
)

class CategoryResponse(@SerializedName("id") val id: Int, @SerializedName("name") val name: String)

class FavoriteResponse(@SerializedName("gameId") val gameId: Long)

/**
 * The request and FavoriteResponse have the same single field, gameId.
 */
class FavoriteRequest(@SerializedName("gameId") val gameId: Long)
