/*
 * Dagger graph of the More/Less game. Its factory builds it from the shared games-core
 * dependencies and a MoreLessModule; it injects the holder fragment and exposes the GameConfig
 * that module supplies.
 */
package moreless

import dagger.Component
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig
import org.melvorix.more_less.presentation.holder.MoreLessFragment

/** More/Less: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [MoreLessModule::class])
interface MoreLessComponent {

    fun inject(fragment: MoreLessFragment)

    fun getGameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: MoreLessModule): MoreLessComponent
    }
}
