/*
 * Fetches the games section's banners and the user's jackpot through Retrofit. Banners need no
 * token and map field by field into BannerModel. The jackpot goes through TokenRefresher for the
 * Authorization header and maps into JackpotModel. api is a getter, so the service is requested
 * from serviceGenerator on each call.
 */
package org.melvorix.games_section.feature.popular.data

import com.google.gson.annotations.SerializedName
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.onex.domain.info.banners.models.BannerModel
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.games_section.feature.popular.domain.JackpotModel
import retrofit2.http.GET
import retrofit2.http.Header

/** The games section's banners and the user's games jackpot. */
interface PopularOneXGamesApi {
    @GET("Games/Banners")
    suspend fun banners(): ApiResponse<List<BannerResponse>>

    @GET("Games/Jackpot")
    suspend fun jackpot(@Header("Authorization") token: String): ApiResponse<JackpotResponse>
}

/**
 * action, deeplink and siteLink pass unchanged into BannerModel. BannerLinkBuilder later resolves
 * a relative siteLink against the API host.
 */
class BannerResponse(
    @SerializedName("bannerId") val bannerId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("action") val action: Boolean,
    @SerializedName("deeplink") val deeplink: String,
    @SerializedName("siteLink") val siteLink: String
)

/**
 * Four amounts in one currency, copied in the same order into JackpotModel.
 */
class JackpotResponse(
    @SerializedName("hour") val hour: Double,
    @SerializedName("day") val day: Double,
    @SerializedName("week") val week: Double,
    @SerializedName("month") val month: Double,
    @SerializedName("currency") val currency: String
)

class PopularOneXGamesRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    private val api get() = serviceGenerator.getService(PopularOneXGamesApi::class)

    suspend fun banners(): List<BannerModel> =
        api.banners().value().map { BannerModel(it.bannerId, it.title, it.subtitle, it.imageUrl, it.action, it.deeplink, it.siteLink) }

    suspend fun jackpot(): JackpotModel = tokenRefresher.runWithToken { token ->
        api.jackpot(token).value().let { JackpotModel(it.hour, it.day, it.week, it.month, it.currency) }
    }
}
