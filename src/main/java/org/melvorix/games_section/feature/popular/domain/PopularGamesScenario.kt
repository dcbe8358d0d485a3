package org.melvorix.games_section.feature.popular.domain

import app.games.router.OneXGameScreens
import com.melvorix.onexuser.domain.entity.onexgame.GpResult
import com.melvorix.onexuser.domain.entity.onexgame.OneXGamesPreviewResponse.GameFlag
import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import javax.inject.Inject
import org.melvorix.core.domain.GamesInteractor
import org.melvorix.games_list.data.OneXGamesListRepository
import org.melvorix.ui_common.router.OneXRouter

/** What both popular games tabs do: pick the games to show and open one. */
class PopularGamesScenario @Inject constructor(
    private val gamesRepository: OneXGamesListRepository,
    private val gamesInteractor: GamesInteractor,
    private val screens: OneXGameScreens,
    private val router: OneXRouter
) {
    /** The games the server marks best, new or free first, then the rest, [POPULAR_COUNT] at most. */
    suspend fun popularGames(): List<GpResult> = gamesRepository.games().map { it.result }
        .sortedBy { game -> FLAG_ORDER.indexOf(game.gameFlag).takeIf { it >= 0 } ?: FLAG_ORDER.size }
        .take(POPULAR_COUNT)

    /**
     * Opens a tapped game (a web game through [openWebGame]); false when the chosen games account
     * may not play it: a web game takes no bonus account.
     */
    suspend fun open(type: OneXGamesTypeCommon, gameName: String, openWebGame: () -> Unit): Boolean {
        if (type !is OneXGamesTypeCommon.OneXGamesTypeWeb) {
            show(type, gameName)
        } else if (!gamesInteractor.loadBalance().bonus) {
            openWebGame()
        } else {
            return false
        }
        return true
    }

    fun show(type: OneXGamesTypeCommon, gameName: String) {
        screens.screen(type, gameName)?.let(router::navigateTo)
    }

    private companion object {
        const val POPULAR_COUNT = 12
        val FLAG_ORDER = listOf(GameFlag.BEST, GameFlag.NEW, GameFlag.FREE)
    }
}
