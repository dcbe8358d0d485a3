package app.games.router

import dagger.Module
import dagger.Provides
import testing.TestRepository

/** Binds [GameScreenFactory] to [GameScreens] (app component; joins the build with GameScreens). */
@Module
object GameScreensModule {
    @Provides
    fun gameScreenFactory(testRepository: TestRepository): GameScreenFactory =
        GameScreenFactory { gameId, gameName, bonus -> GameScreens.createScreen(gameId, gameName, bonus, testRepository) }
}
