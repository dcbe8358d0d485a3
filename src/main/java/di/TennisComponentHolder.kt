/*
 * A two-level Dagger graph for tennis wins-and-losses statistics. TennisComponent is built from
 * PopularDependencies and provides a WinsAndLossesRepository through TennisModule.
 * WinsAndLossesComponent depends on that parent, binds the player id and adds three view models to
 * a map keyed by their classes. A caller first gets a parent, then passes it to the holder to get
 * the child that injects the fragments.
 */
package di

import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import androidx.fragment.app.Fragment
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.statistic.tennis.impl.wins_and_losses.data.WinsAndLossesRepository
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.WinsAndLossesFragment
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.WinsAndLossesViewModel
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.match_types.MatchTypesBottomSheetFragment
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.match_types.MatchTypesBottomSheetViewModel
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.seasons.SeasonsBottomSheetFragment
import org.melvorix.statistic.tennis.impl.wins_and_losses.presentation.seasons.SeasonsBottomSheetViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import qd.AppDispatchers
import requestparams.RequestParamsDataSource

/**
 * Builds the tennis wins-and-losses screens' components: the parent one over the app's
 * dependencies (the server's records), and for a player the one that injects the screen and its
 * season and match type sheets. The sheets ask for it under two names.
 */
object TennisComponentHolder {

    /**
     * Each call builds a new parent; nothing here caches it, and it is the same graph for any
     * player.
     */
    fun parentComponent(playerId: String, dependencies: PopularDependencies): TennisComponent =
        DaggerTennisComponent.factory().create(dependencies)

    /**
     * Returns what parentComponent does, so it is also a newly built parent on every call.
     */
    fun componentKey(playerId: String, dependencies: PopularDependencies): TennisComponent = parentComponent(playerId, dependencies)

    fun matchTypesComponent(parent: TennisComponent, fragment: Fragment, playerId: String, router: Router): WinsAndLossesComponent =
        DaggerWinsAndLossesComponent.factory().create(parent, playerId)

    fun component(parent: TennisComponent, fragment: Fragment, playerId: String, owner: SavedStateRegistryOwner): WinsAndLossesComponent =
        DaggerWinsAndLossesComponent.factory().create(parent, playerId)
}

@Component(dependencies = [PopularDependencies::class], modules = [TennisModule::class])
interface TennisComponent {

    /**
     * A dependent component sees only what this interface exposes, so this method is the one route
     * by which the repository reaches WinsAndLossesModule's view models.
     */
    fun winsAndLossesRepository(): WinsAndLossesRepository

    @Component.Factory
    interface Factory {
        fun create(dependencies: PopularDependencies): TennisComponent
    }
}

@Module
object TennisModule {
    /**
     * Its three arguments must be exposed by PopularDependencies, the parent's only outside
     * source. It has no scope, so each request builds a new repository.
     */
    @Provides
    fun repository(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): WinsAndLossesRepository =
        WinsAndLossesRepository(dispatchers, generator, params)
}

@Component(dependencies = [TennisComponent::class], modules = [WinsAndLossesModule::class])
interface WinsAndLossesComponent {

    fun inject(fragment: WinsAndLossesFragment)

    fun inject(fragment: MatchTypesBottomSheetFragment)

    fun inject(fragment: SeasonsBottomSheetFragment)

    @Component.Factory
    interface Factory {
        // playerId is bound as an unqualified String, so every String injected in this graph
        // resolves to this player id.
        fun create(parent: TennisComponent, @BindsInstance playerId: String): WinsAndLossesComponent
    }
}

@Module
object WinsAndLossesModule {

    @Provides
    @IntoMap
    @ViewModelKey(WinsAndLossesViewModel::class)
    fun winsAndLosses(playerId: String, repository: WinsAndLossesRepository): ViewModel =
        WinsAndLossesViewModel(playerId, repository)

    @Provides
    @IntoMap
    @ViewModelKey(MatchTypesBottomSheetViewModel::class)
    fun matchTypes(playerId: String, repository: WinsAndLossesRepository): ViewModel =
        MatchTypesBottomSheetViewModel(playerId, repository)

    @Provides
    @IntoMap
    @ViewModelKey(SeasonsBottomSheetViewModel::class)
    fun seasons(playerId: String, repository: WinsAndLossesRepository): ViewModel =
        SeasonsBottomSheetViewModel(playerId, repository)
}
