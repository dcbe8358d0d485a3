/*
 * Dagger wiring for the team games screen. TeamGamesComponent is scoped to TeamGamesScope and
 * draws its bindings from SpecialEventDependencies. Its factory supplies the router and the team
 * id, qualified by TeamGamesViewModel.TEAM_ID, as instances, and the component injects
 * TeamGamesFragment. TeamGamesViewModelFactory is an assisted factory whose shape comes from
 * ViewModelFactory2.
 */
package teamgamesdi

import dagger.BindsInstance
import dagger.Component
import dagger.assisted.AssistedFactory
import dependencies.FragmentDependencies
import javax.inject.Named
import javax.inject.Scope
import org.melvorix.feature.teamgames.impl.presentation.TeamGamesFragment
import org.melvorix.feature.teamgames.impl.presentation.TeamGamesViewModel
import org.melvorix.special_event.impl.di.SpecialEventDependencies
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2

/** The scope of one team games screen: its kept live and line games. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TeamGamesScope

@TeamGamesScope
@Component(dependencies = [SpecialEventDependencies::class])
interface TeamGamesComponent {

    fun inject(fragment: TeamGamesFragment)

    @Component.Factory
    interface Factory {
        // The team id is bound under its name, so only a Long injected with the same @Named
        // qualifier receives it.
        fun create(
            dependencies: SpecialEventDependencies,
            @BindsInstance router: Router,
            @BindsInstance @Named(TeamGamesViewModel.TEAM_ID) teamId: Long,
        ): TeamGamesComponent
    }
}

/** The team games screen's component, as the Application serves it. */
fun interface TeamGamesComponentFactory {
    fun create(dependencies: FragmentDependencies, teamId: Long): TeamGamesComponent
}

@AssistedFactory
interface TeamGamesViewModelFactory : ViewModelFactory2<TeamGamesViewModel>
