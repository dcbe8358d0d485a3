/*
 * Dagger component that builds Mazzetti's graph from GamesCoreDependencies plus MazzettiModule;
 * the factory needs both before inject fills the holder fragment, and gameConfig exposes the
 * module's config.
 */
package mazzetti

import dagger.Component
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.mazzetti.presentation.holder.MazzettiHolderFragment

/** Mazzetti: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [MazzettiModule::class])
interface MazzettiComponent {

    fun inject(fragment: MazzettiHolderFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: MazzettiModule): MazzettiComponent
    }
}
