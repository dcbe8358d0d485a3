/*
 * Builds the Dagger graph for a stage's tournament net screen on top of StatisticComponent. The
 * Dagger factory binds the stage id and a sport id qualified by SPORT_ID, and StageNetModule puts
 * a ChampStatisticTourNetViewModel into the view model map, built from those two values plus the
 * repository, Lottie configurator and router that StatisticComponent exposes.
 * StageNetComponentFactory is the entry the app serves, and HasComponent lets a screen hand its
 * component on.
 */
package stagenet

import androidx.lifecycle.ViewModel
import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import di.ComponentDependencies
import javax.inject.Named
import org.melvorix.statistic.di.StatisticComponent
import org.melvorix.statistic.stage.api.domain.TypeStageId
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.fragments.ChampStatisticTourNetFragment
import org.melvorix.statistic.stage.impl.champ_statistic_tour_net.presentation.viewmodels.ChampStatisticTourNetViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the app serves a stage's net screen under its class: its component for the screen, stage and sport. */
fun interface StageNetComponentFactory {
    fun create(fragment: ComponentDependencies, stageId: TypeStageId, sportId: Long, teamId: Long, gameId: Long): StageNetComponent
}

/** A screen that serves its stage net component to the sheets it opens. */
interface HasComponent {
    fun getComponent(): StageNetComponent
}

@Component(dependencies = [StatisticComponent::class], modules = [StageNetModule::class])
interface StageNetComponent {

    fun inject(fragment: ChampStatisticTourNetFragment)

    @Component.Factory
    interface Factory {
        fun create(
            statistic: StatisticComponent,
            @BindsInstance stageId: TypeStageId,
            @BindsInstance @Named(SPORT_ID) sportId: Long,
        ): StageNetComponent
    }

    companion object {
        const val SPORT_ID = "sportId"
    }
}

@Module
object StageNetModule {

    /**
     * The view model is built by hand rather than by constructor injection, so any change to its
     * constructor has to be mirrored in this call.
     */
    @Provides
    @IntoMap
    @ViewModelKey(ChampStatisticTourNetViewModel::class)
    fun tourNet(stageId: TypeStageId, @Named(StageNetComponent.SPORT_ID) sportId: Long, statistic: StatisticComponent): ViewModel =
        ChampStatisticTourNetViewModel(stageId, sportId, statistic.stageNetRepository(), statistic.lottieConfigurator(), statistic.router())
}
