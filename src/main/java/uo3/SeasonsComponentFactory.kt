/*
 * Dagger wiring for the Grand Prix screen and its seasons bottom sheet. SeasonsComponent takes
 * PopularDependencies, and its factory binds the game id and the sport id. SeasonsModule builds a
 * GrandPrixRepository and puts both view models into the ViewModel map, keyed by their classes.
 * SeasonsComponentFactory is a separate interface that also takes a router.
 */
package uo3

import androidx.lifecycle.ViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import id.ServiceGenerator
import javax.inject.Named
import org.melvorix.popular.impl.di.PopularDependencies
import org.melvorix.statistic.grand_prix.data.GrandPrixRepository
import org.melvorix.statistic.grand_prix.presentation.GrandPrixFragment
import org.melvorix.statistic.grand_prix.presentation.dialogs.SeasonsBottomSheetFragment
import org.melvorix.statistic.grand_prix.presentation.viewmodels.GrandPrixViewModel
import org.melvorix.statistic.grand_prix.presentation.viewmodels.SeasonsBottomSheetViewModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelKey
import qd.AppDispatchers
import requestparams.RequestParamsDataSource

/** What the app serves the Grand Prix screens under its class: their component for the container's router, a game and its sport. */
fun interface SeasonsComponentFactory {
    fun create(router: Router, gameId: String, sportId: Long): SeasonsComponent
}

@Component(dependencies = [PopularDependencies::class], modules = [SeasonsModule::class])
interface SeasonsComponent {

    fun inject(fragment: SeasonsBottomSheetFragment)

    fun inject(fragment: GrandPrixFragment)

    @Component.Factory
    interface Factory {
        // sportId is bound without a qualifier, so any plain Long requested in this graph receives
        // it.
        fun create(
            dependencies: PopularDependencies,
            @BindsInstance @Named(GAME_ID) gameId: String,
            @BindsInstance sportId: Long,
        ): SeasonsComponent
    }

    companion object {
        const val GAME_ID = "gameId"
    }
}

@Module
object SeasonsModule {

    /**
     * This provider is unscoped, so each request gets a new repository and the two view models do
     * not share one.
     */
    @Provides
    fun repository(dispatchers: AppDispatchers, generator: ServiceGenerator, params: RequestParamsDataSource): GrandPrixRepository =
        GrandPrixRepository(dispatchers, generator, params)

    @Provides
    @IntoMap
    @ViewModelKey(SeasonsBottomSheetViewModel::class)
    fun seasons(@Named(SeasonsComponent.GAME_ID) gameId: String, sportId: Long, repository: GrandPrixRepository): ViewModel =
        SeasonsBottomSheetViewModel(gameId, sportId, repository)

    /**
     * GrandPrixViewModel takes the game id but no sport id.
     */
    @Provides
    @IntoMap
    @ViewModelKey(GrandPrixViewModel::class)
    fun grandPrix(@Named(SeasonsComponent.GAME_ID) gameId: String, repository: GrandPrixRepository): ViewModel =
        GrandPrixViewModel(gameId, repository)
}
