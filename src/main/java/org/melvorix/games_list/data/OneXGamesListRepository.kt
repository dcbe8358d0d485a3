/*
 * Turns the games server's answers into domain models. Each game becomes an OneXGame whose
 * GpResult gets its type from the id and the iframe flag, preview URLs built from that type, and a
 * flag matched by name. Calls that need the user go through tokenRefresher.runWithToken, and the
 * favourite calls all map their answers to FavoriteGame ids.
 */
package org.melvorix.games_list.data

import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.OneXGamesPreviewResponse
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import com.melvorix.onexuser.domain.entity.onexgame.configs.getBackgroundUrl2
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.games_list.domain.OneXGame
import org.melvorix.games_list.domain.OneXGamesCategory
import wf.FavoriteGame

/** The games list, its categories and the user's favourites from the games server. */
class OneXGamesListRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher
) {
    /**
     * A getter, so getService is called again on every use of api.
     */
    private val api get() = serviceGenerator.getService(OneXGamesListApi::class)

    suspend fun games(): List<OneXGame> = tokenRefresher.runWithToken { token ->
        api.games(token).value().map { game ->
            val type = OneXGamesTypeCommon.create(game.id, game.forceIFrame)
            // Each preview URL is PREVIEW followed by the type's background path; the square image
            // uses PREVIEW plus "square/" plus the same path. A flag name with no matching
            // GameFlag falls back to NONE. favoriteGame is always false here because favourites
            // are loaded separately.
            OneXGame(
                GpResult(
                    gameType = type,
                    gameName = game.name,
                    imageUrl = "$PREVIEW${type.getBackgroundUrl2()}",
                    squareImageUrl = "${PREVIEW}square/${type.getBackgroundUrl2()}",
                    maxCoef = game.maxCoef,
                    gameFlag = OneXGamesPreviewResponse.GameFlag.entries.firstOrNull { it.name == game.flag }
                        ?: OneXGamesPreviewResponse.GameFlag.NONE,
                    underMaintenance = game.underMaintenance,
                    enable = game.enable,
                    favoriteGame = false,
                    demoModeAvailable = game.demo
                ),
                game.categories
            )
        }
    }

    /**
     * Called directly, without runWithToken, because the endpoint takes no token.
     */
    suspend fun categories(): List<OneXGamesCategory> = api.categories().value().map { OneXGamesCategory(it.id, it.name) }

    suspend fun favorites(): List<FavoriteGame> = tokenRefresher.runWithToken { token ->
        api.favorites(token).value().map { FavoriteGame(it.gameId) }
    }

    /**
     * favorite true calls add and false calls remove. Either way the server's full list replaces
     * the caller's.
     */
    suspend fun setFavorite(gameId: Long, favorite: Boolean): List<FavoriteGame> = tokenRefresher.runWithToken { token ->
        val request = FavoriteRequest(gameId)
        (if (favorite) api.addFavorite(token, request) else api.removeFavorite(token, request)).value()
            .map { FavoriteGame(it.gameId) }
    }

    private companion object {
        /**
         * A relative path, and both preview URLs start with it.
         */
        const val PREVIEW = "/static/img/android/games/game_preview/"
    }
}
