/*
 * Dagger component of the rock-paper-scissors screen: it injects the holder fragment and hands out
 * the game config made by the module instance passed to its factory.
 */
package rockpaperscissors

import dagger.Component
import javax.inject.Provider
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.rock_paper_scissors.presentation.holder.RockPaperScissorsHolderFragment

/** Rock-paper-scissors: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [RockPaperScissorsModule::class])
interface RockPaperScissorsComponent {

    fun inject(fragment: RockPaperScissorsHolderFragment)

    /**
     * Each get() builds a new GameConfig, since the provider is unscoped.
     */
    fun gameConfigProvider(): Provider<GameConfig>

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: RockPaperScissorsModule): RockPaperScissorsComponent
    }
}
