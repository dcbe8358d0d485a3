package di

import org.melvorix.cyber.section.api.teamdetails.presentation.TeamDetailsParams
import org.melvorix.cyber.section.impl.di.TeamDetailsTeamComponent

/** A team's lineup tab component, as the Application serves it. */
fun interface TeamDetailsTeamComponentFactory : ComponentFactory {
    fun create(params: TeamDetailsParams): TeamDetailsTeamComponent
}
