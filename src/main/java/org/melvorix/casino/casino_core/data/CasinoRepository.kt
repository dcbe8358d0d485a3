package org.melvorix.casino.casino_core.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.onex.domain.info.banners.models.BannerModel
import id.ServiceGenerator
import javax.inject.Inject
import mh0.GamesCategory
import org.melvorix.casino.domain.exceptions.FavoritesLimitException
import org.melvorix.casino.model.Game
import org.melvorix.casino.model.Gift
import org.melvorix.casino.presentation.model.BrandUiModel
import org.melvorix.popular.impl.data.PopularRepository
import retrofit2.HttpException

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

    suspend fun bonusGames(bonusId: Int, page: Int, size: Int): List<Game> =
        tokenRefresher.runWithToken { api.bonusGames(it, bonusId, page, size) }

    suspend fun brands(): List<BrandUiModel> = api.brands()

    suspend fun categories(partitionId: Int): List<GamesCategory> = api.categories(partitionId)

    /**
     * A page of [categoryId]'s games, or with no category [providerId]'s, or with neither the partition's newest;
     * only [providerIds]' games when some are given.
     */
    suspend fun games(partitionId: Int, categoryId: Int, page: Int, size: Int, providerId: Long = 0, providerIds: Set<Long> = emptySet()): List<Game> =
        tokenRefresher.runWithToken {
            api.games(it, partitionId, categoryId, providerId, page, size, providerIds.takeIf { ids -> ids.isNotEmpty() }?.joinToString(","))
        }

    /** Marks or unmarks a favourite; returns the new mark. A full list answers 409: [FavoritesLimitException]. */
    suspend fun toggleFavorite(gameId: Long): Boolean = tokenRefresher.runWithToken { token ->
        try {
            api.toggleFavorite(token, gameId).favorite
        } catch (e: HttpException) {
            if (e.code() == HTTP_CONFLICT) throw FavoritesLimitException() else throw e
        }
    }

    suspend fun gifts(): List<Gift> = tokenRefresher.runWithToken { api.gifts(it) }

    suspend fun deleteGift(id: Long) = tokenRefresher.runWithToken { api.deleteGift(it, id) }

    suspend fun setGiftState(id: Long, active: Boolean) = tokenRefresher.runWithToken { api.setGiftState(it, id, active) }

    /** Toggles [game]'s mark: [onUpdated] gets it as marked now, a full list calls [onLimit], other failures [onError]. */
    suspend fun toggleFavorite(game: Game, onUpdated: suspend (Game) -> Unit, onLimit: suspend () -> Unit, onError: (Exception) -> Unit) {
        try {
            onUpdated(game.copy(favorite = toggleFavorite(game.id)))
        } catch (e: FavoritesLimitException) {
            onLimit()
        } catch (e: Exception) {
            onError(e)
        }
    }

    companion object {
        private const val HTTP_CONFLICT = 409
        const val TOURNAMENTS_BANNERS = "casino_tournaments"
        const val MY_CASINO_BANNERS = "my_casino"
        const val NEW_GAMES_BANNERS = "casino_new_games"
        const val CASINO_PARTITION = 1
    }
}
