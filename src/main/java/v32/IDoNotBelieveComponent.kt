/*
 * Dagger component that its factory builds from the shared games-core dependencies and this game's
 * module; it then injects the game's fragment and exposes the module's game config.
 */
package v32

import dagger.Component
import org.melvorix.i_do_not_believe.presentation.holder.IDoNotBelieveFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig

/** I do not believe: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [IDoNotBelieveModule::class])
interface IDoNotBelieveComponent {

    fun inject(fragment: IDoNotBelieveFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: IDoNotBelieveModule): IDoNotBelieveComponent
    }
}
