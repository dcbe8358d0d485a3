package org.melvorix.cyber.section.impl.champlist.data

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** A championship of a cyber page: its discipline and how many games it has. */
class CyberChampItem(val id: Long = 0, val name: String = "", val subSportId: Long = 0, val sportName: String = "", val games: Int = 0)

interface CyberChampsApi {
    /** The championships of page type [type] (CyberGamesPage ids). */
    @GET("CyberGames/Champs")
    suspend fun champs(@Query("type") type: Int): ApiResponse<List<CyberChampItem>>
}

class GetCyberChampsUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(type: Int): List<CyberChampItem> = serviceGenerator.getService(CyberChampsApi::class).champs(type).value()
}
