/*
 * Dagger wiring for the team's upcoming-matches statistics screen. The Factory builds the
 * component over StatisticComponent and binds the game id, screen id and sport id as instances.
 * inject fills the fragment. TeamFeatureMatchModule puts TeamFeatureMatchViewModel into the
 * ViewModel map under its class. It builds the view model from the bound game and sport ids and
 * from the repository, Lottie configurator and router that StatisticComponent exposes.
 */
package di

import dagger.BindsInstance
import dagger.Component
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Named
import org.melvorix.statistic.di.StatisticComponent
import org.melvorix.statistic.team.impl.team_future_match.presentation.fragment.TeamFeatureMatchFragment
import org.melvorix.statistic.team.impl.team_future_match.presentation.viewmodel.TeamFeatureMatchViewModel
import androidx.lifecycle.ViewModel
import org.melvorix.ui_common.viewmodel.core.ViewModelKey

/** What the app serves the team's upcoming games screen under its class: its component for a game, screen and sport. */
fun interface TeamFeatureMatchComponentFactory {
    fun create(gameId: String, screenId: String, sportId: Long): TeamFeatureMatchComponent
}

@Component(dependencies = [StatisticComponent::class], modules = [TeamFeatureMatchModule::class])
interface TeamFeatureMatchComponent {

    fun inject(fragment: TeamFeatureMatchFragment)

    @Component.Factory
    interface Factory {
        // The two String ids are told apart only by their @Named qualifiers; without them Dagger
        // would see two bindings of plain String.
        fun create(
            statistic: StatisticComponent,
            @BindsInstance @Named(GAME_ID) gameId: String,
            @BindsInstance @Named(SCREEN_ID) screenId: String,
            @BindsInstance sportId: Long,
        ): TeamFeatureMatchComponent
    }

    companion object {
        const val GAME_ID = "gameId"
        const val SCREEN_ID = "screenId"
    }
}

@Module
object TeamFeatureMatchModule {

    @Provides
    @IntoMap
    @ViewModelKey(TeamFeatureMatchViewModel::class)
    fun viewModel(@Named(TeamFeatureMatchComponent.GAME_ID) gameId: String, sportId: Long, statistic: StatisticComponent): ViewModel =
        TeamFeatureMatchViewModel(gameId, sportId, statistic.teamFutureMatchesRepository(), statistic.lottieConfigurator(), statistic.router())
}
