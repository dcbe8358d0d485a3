package org.melvorix.popular.impl.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.onex.domain.info.banners.models.BannerModel
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.casino.domain.exceptions.FavoritesLimitException
import org.melvorix.casino.model.Game
import org.melvorix.popular.settings.impl.domain.PopularTabType
import retrofit2.HttpException

/** The popular screens' data from the server; the user is the one whose token the refresher holds. */
class PopularRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: PopularApi get() = serviceGenerator.getService(PopularApi::class)

    fun isAuthorized(): Boolean = tokenRefresher.token.isNotEmpty()

    /** The user's tabs in order; names this client does not know are skipped. */
    suspend fun tabs(): List<PopularTabType> =
        api.tabs().mapNotNull { name -> PopularTabType.entries.firstOrNull { it.name == name } }

    suspend fun banners(type: String): List<BannerModel> = api.banners(type)

    suspend fun sports(): List<PopularSport> = api.sports()

    suspend fun events(live: Boolean?, cyber: Boolean = false): List<PopularEvent> = api.events(live, cyber)

    suspend fun champs(live: Boolean, cyber: Boolean = false): List<PopularChamp> = api.champs(live, cyber)

    suspend fun expresses(live: Boolean): List<DayExpress> = api.expresses(live)

    suspend fun categories(partition: Int): List<PopularCasinoCategory> = api.categories(partition)

    suspend fun games(partition: Int, category: Int? = null): List<Game> =
        tokenRefresher.runWithToken { api.games(it, partition, category) }

    /** Marks or unmarks a favourite; returns the new mark. A full list answers 409: [FavoritesLimitException]. */
    suspend fun toggleFavorite(gameId: Long): Boolean = tokenRefresher.runWithToken { token ->
        try {
            api.toggleFavorite(token, gameId).favorite
        } catch (e: HttpException) {
            if (e.code() == HTTP_CONFLICT) throw FavoritesLimitException() else throw e
        }
    }

    suspend fun oneXGames(): List<PopularOneXGame> = api.oneXGames()

    private companion object {
        const val HTTP_CONFLICT = 409
    }
}

/** Casino partitions as the server numbers them. */
object CasinoPartitions {
    const val SLOTS = 1
    const val LIVE_CASINO = 2
    const val VIRTUAL = 3
}
