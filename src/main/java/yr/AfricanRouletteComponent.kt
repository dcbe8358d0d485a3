/*
 * Dagger component whose factory method, build, takes the games-core dependencies and the module
 * class DownloadVideoBackgroundEvent; the component then injects the roulette fragment and exposes
 * the game config that module provides.
 */
package yr

import dagger.Component
import org.melvorix.african_roulette.presentation.holder.AfricanRouletteFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig

/** African roulette: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [DownloadVideoBackgroundEvent::class])
interface AfricanRouletteComponent {

    fun inject(fragment: AfricanRouletteFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun build(dependencies: GamesCoreDependencies, module: DownloadVideoBackgroundEvent): AfricanRouletteComponent
    }
}
