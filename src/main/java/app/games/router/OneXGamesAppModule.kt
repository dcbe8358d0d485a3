package app.games.router

import dagger.BindsOptionalOf
import dagger.Module

/** The app component's part of the games lists: native game screens, once [GameScreensModule] binds them. */
@Module
interface OneXGamesAppModule {
    @BindsOptionalOf
    fun gameScreenFactory(): GameScreenFactory
}
