/*
 * Lets cyber screens be opened by plain ids. navigateToTeam builds a CyberTeamScreen from the
 * sub-sport id, team id and team name and passes it to router.navigateTo.
 */
package navigation

import javax.inject.Inject
import org.melvorix.cyber.section.api.teamdetails.presentation.CyberTeamScreen
import org.melvorix.ui_common.router.Router

/** Opens the cyber section's screens on [router]. */
class CyberGamesNavigator @Inject constructor(private val router: Router) {
    fun navigateToTeam(subSportId: Long, teamId: Long, teamName: String) {
        router.navigateTo(CyberTeamScreen(subSportId, teamId, teamName))
    }
}
