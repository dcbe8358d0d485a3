/*
 * Wires the stage table screen with Dagger for one game and sport. The app-level
 * StageTableComponentFactory yields a StageTableComponent, whose Factory takes the parent
 * StatisticComponent plus the two ids. StageTableModule reads those ids and the parent's
 * repository, Lottie configurator and router, and builds both view models into the view model map.
 * The fragment and the group filter sheet are injected from the same component instance.
 */
package org.melvorix.statistic.stage.impl.stagetable.di

import androidx.lifecycle.ViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import org.melvorix.statistic.di.StatisticComponent
import org.melvorix.statistic.stage.impl.stagetable.presentation.StageTableFragment
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.GroupMultiSelectBottomSheet
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel.StageGroupFilterViewModel
import org.melvorix.statistic.stage.impl.stagetable.presentation.common.viewmodel.StageTableViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the app serves the stage table screen under its class: its component for a game and sport. */
fun interface StageTableComponentFactory {
    fun create(gameId: Long, sportId: Long): StageTableComponent
}

/** The stage table and its group filter sheet, which shares the table's view model. */
@Component(dependencies = [StatisticComponent::class], modules = [StageTableModule::class])
interface StageTableComponent {

    fun inject(fragment: StageTableFragment)

    fun inject(sheet: GroupMultiSelectBottomSheet)

    @Component.Factory
    interface Factory {
        // Both ids are Long, so each binding needs its own @Named qualifier to be told apart.
        fun create(
            statistic: StatisticComponent,
            @BindsInstance @Named(GAME_ID) gameId: Long,
            @BindsInstance @Named(SPORT_ID) sportId: Long,
        ): StageTableComponent
    }

    companion object {
        const val GAME_ID = "gameId"
        const val SPORT_ID = "sportId"
    }
}

@Module
object StageTableModule {

    @Provides
    @IntoMap
    @ViewModelKey(StageTableViewModel::class)
    fun stageTable(
        @Named(StageTableComponent.GAME_ID) gameId: Long,
        @Named(StageTableComponent.SPORT_ID) sportId: Long,
        statistic: StatisticComponent,
    ): ViewModel = StageTableViewModel(gameId, sportId, statistic.stageTableRepository(), statistic.lottieConfigurator(), statistic.router())

    /**
     * Takes no inputs: the filter view model starts empty and is filled through receiveFilters.
     */
    @Provides
    @IntoMap
    @ViewModelKey(StageGroupFilterViewModel::class)
    fun groupFilter(): ViewModel = StageGroupFilterViewModel()
}
