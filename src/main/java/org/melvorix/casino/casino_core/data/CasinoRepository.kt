package org.melvorix.casino.casino_core.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.onex.domain.info.banners.models.BannerModel
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.popular.impl.data.PopularRepository

/** The casino's data: tournaments (per user) and the banners of its screens. */
class CasinoRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
    private val bannersRepository: PopularRepository,
) {
    private val api get() = serviceGenerator.getService(CasinoApi::class)

    fun isAuthorized(): Boolean = tokenRefresher.token.isNotEmpty()

    suspend fun banners(type: String): List<BannerModel> = bannersRepository.banners(type)

    suspend fun tournaments(): List<Tournament> = tokenRefresher.runWithToken { api.tournaments(it) }

    suspend fun participate(id: Long): Tournament = tokenRefresher.runWithToken { api.participate(it, id) }

    companion object {
        const val TOURNAMENTS_BANNERS = "casino_tournaments"
    }
}
