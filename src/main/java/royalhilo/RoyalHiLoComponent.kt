/*
 * Dagger component of the Royal Hi-Lo screen: it injects the holder fragment and exposes the
 * config from the RoyalHiLoModule given to its factory.
 */
package royalhilo

import dagger.Component
import org.melvorix.royal_hilo.presentation.holder.RoyalHiLoHolderFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig

/** Royal Hi-Lo: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [RoyalHiLoModule::class])
interface RoyalHiLoComponent {

    fun inject(fragment: RoyalHiLoHolderFragment)

    /**
     * Returns the config directly; each call builds a new one.
     */
    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: RoyalHiLoModule): RoyalHiLoComponent
    }
}
