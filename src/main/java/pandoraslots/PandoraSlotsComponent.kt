package pandoraslots

import dagger.Component
import org.melvorix.pandoraslots.presentation.holder.PandoraSlotsHolderFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig

/** Pandora slots: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [PandoraSlotsModule::class])
interface PandoraSlotsComponent {

    fun inject(fragment: PandoraSlotsHolderFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: PandoraSlotsModule): PandoraSlotsComponent
    }
}
