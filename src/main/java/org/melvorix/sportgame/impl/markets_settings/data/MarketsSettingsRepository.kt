package org.melvorix.sportgame.impl.markets_settings.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/** The markets settings part of the API: the markets and the ones the user pinned, in order. */
interface MarketsSettingsApi {

    @GET("SportGame/MarketsSettings")
    suspend fun settings(@Header("Authorization") token: String): MarketsSettings

    @POST("SportGame/MarketsSettings/Pinned")
    suspend fun pin(@Header("Authorization") token: String, @Query("ids") ids: String): MarketsSettings

    @POST("SportGame/MarketsSettings/Reset")
    suspend fun reset(@Header("Authorization") token: String): MarketsSettings
}

class MarketsSettings(val markets: List<SettingsMarket>, val pinned: List<Long>)

class SettingsMarket(val id: Long, val name: String)

/** The user's markets settings (a guest's too, kept for the guest). */
class MarketsSettingsRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: MarketsSettingsApi get() = serviceGenerator.getService(MarketsSettingsApi::class)

    suspend fun settings(): MarketsSettings = api.settings(tokenRefresher.token)

    /** Keeps [ids] as the pinned markets, in this order. */
    suspend fun pin(ids: List<Long>): MarketsSettings = api.pin(tokenRefresher.token, ids.joinToString(","))

    suspend fun reset(): MarketsSettings = api.reset(tokenRefresher.token)
}
