package l52

import dagger.Component
import org.melvorix.kamikaze.presentation.holder.KamikazeHolderFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig

/** Kamikaze: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [KamikazeModule::class])
interface KamikazeComponent {

    fun inject(fragment: KamikazeHolderFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: KamikazeModule): KamikazeComponent
    }
}
