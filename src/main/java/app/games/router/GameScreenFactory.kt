package app.games.router

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesTypeCommon
import java.util.Optional
import javax.inject.Inject
import org.melvorix.games_section.api.models.GameBonus
import org.melvorix.ui_common.router.AppScreen

/** A native game's screen by id: [GameScreens.createScreen], bound by [GameScreensModule]. */
fun interface GameScreenFactory {
    fun createScreen(gameId: Long, gameName: String, bonus: GameBonus): AppScreen?
}

/**
 * The screen a game of the lists opens: its native screen, or the web game screen for a game
 * without a native client. Null when the game has no screen (as [GameScreens.createScreen] for an
 * unknown type, and while the native game screens are not in the build).
 */
class OneXGameScreens @Inject constructor(private val nativeScreens: Optional<GameScreenFactory>) {

    fun screen(type: OneXGamesTypeCommon, gameName: String, bonus: GameBonus = GameBonus.empty()): AppScreen? =
        when (type) {
            is OneXGamesTypeCommon.OneXGamesTypeNative ->
                nativeScreens.orElse(null)?.createScreen(type.gameType.gameId, gameName, bonus)
            is OneXGamesTypeCommon.OneXGamesTypeWeb -> WebGameScreen(type.gameTypeId, bonus)
        }
}
