package teamcharacteristicsservice

import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.QueryMap
import teamcharacteristicsresponse.CharacteristicsResponse

/** The strong and weak sides of the two teams of a game. */
interface CharacteristicsService {
    @GET("statisticGame/Team/Characteristics")
    suspend fun getCharacteristics(@QueryMap params: Map<String, @JvmSuppressWildcards Any>): ApiResponse<CharacteristicsResponse>
}
