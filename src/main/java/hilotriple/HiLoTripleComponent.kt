/*
 * A Dagger component on the games core dependencies plus HiLoTripleModule, which fixes the game
 * type. It injects the holder fragment and exposes that config to callers.
 */
package hilotriple

import dagger.Component
import org.melvorix.hilo_triple.presentation.holder.HiLoTripleHolderFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig

/** Hi-Lo Triple: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [HiLoTripleModule::class])
interface HiLoTripleComponent {

    fun inject(fragment: HiLoTripleHolderFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: HiLoTripleModule): HiLoTripleComponent
    }
}
