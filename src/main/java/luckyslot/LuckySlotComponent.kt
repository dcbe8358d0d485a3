/*
 * Dagger component for the Lucky Slot game: built from the shared games core dependencies plus
 * LuckySlotModule, it injects LuckySlotsFragment and exposes the GameConfig that module provides.
 */
package luckyslot

import dagger.Component
import org.melvorix.lucky_slot.presentation.holder.LuckySlotsFragment
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.core.domain.GameConfig

/** Lucky Slot: its holder and its game config. */
@Component(dependencies = [GamesCoreDependencies::class], modules = [LuckySlotModule::class])
interface LuckySlotComponent {

    fun inject(fragment: LuckySlotsFragment)

    fun gameConfig(): GameConfig

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, module: LuckySlotModule): LuckySlotComponent
    }
}
