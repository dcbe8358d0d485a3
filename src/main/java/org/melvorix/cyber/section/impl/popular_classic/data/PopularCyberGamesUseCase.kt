package org.melvorix.cyber.section.impl.popular_classic.data

import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.cyber.section.impl.champ.data.SportSimple
import org.melvorix.popular.impl.data.PopularEvent
import retrofit2.http.GET
import retrofit2.http.Query

/** The popular cyber games of the real disciplines ([disciplines]: those with games), live first. */
class PopularCyberGames(val disciplines: List<SportSimple> = emptyList(), val games: List<PopularEvent> = emptyList())

interface PopularCyberGamesApi {
    /** The popular games of discipline [subSportId] (0: every discipline). */
    @GET("CyberGames/Popular")
    suspend fun popular(@Query("subSportId") subSportId: Long): ApiResponse<PopularCyberGames>
}

/** Loads the popular cyber games of a discipline (0: all). */
class PopularCyberGamesUseCase @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    suspend operator fun invoke(subSportId: Long): PopularCyberGames =
        serviceGenerator.getService(PopularCyberGamesApi::class).popular(subSportId).value()
}
