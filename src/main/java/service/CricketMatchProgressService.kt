/*
 * A Retrofit declaration of one suspend GET; every query parameter comes from the caller's map, so
 * names and values are not checked here.
 */
package service

import org.melvorix.core.data.ApiResponse
import response.MatchProgressResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** A cricket match's progress over by over. */
interface CricketMatchProgressService {
    @GET("statisticGame/Cricket/MatchProgress")
    suspend fun getMatchProgress(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<MatchProgressResponse>
}
