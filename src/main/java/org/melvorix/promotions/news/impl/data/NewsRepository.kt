package org.melvorix.promotions.news.impl.data

import com.onex.domain.info.banners.models.BannerModel
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.core.data.ApiResponse
import org.melvorix.games_section.feature.popular.data.BannerResponse
import retrofit2.http.GET
import retrofit2.http.Query

/** The news part of the info server. */
interface NewsApi {
    @GET("News/Banners")
    suspend fun banners(@Query("type") type: Int): ApiResponse<List<BannerResponse>>
}

/** The news banners of a banner category, asked of the server each time. */
class NewsRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    private val api: NewsApi get() = serviceGenerator.getService(NewsApi::class)

    suspend fun banners(type: Int): List<BannerModel> =
        api.banners(type).value().map { BannerModel(it.bannerId, it.title, it.subtitle, it.imageUrl, it.action, it.deeplink, it.siteLink) }
}
