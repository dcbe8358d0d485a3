package partydi

import androidx.savedstate.SavedStateRegistryOwner
import dagger.BindsInstance
import dagger.Component
import org.melvorix.core.di.GamesCoreDependencies
import org.melvorix.party.presentation.holder.PartyHolderFragment

/** Party: its holder and its params. */
@Component(dependencies = [GamesCoreDependencies::class])
internal interface PartyComponent {

    fun inject(fragment: PartyHolderFragment)

    val partyParams: PartyParams

    @Component.Factory
    interface Factory {
        fun create(dependencies: GamesCoreDependencies, @BindsInstance owner: SavedStateRegistryOwner): PartyComponent
    }
}
