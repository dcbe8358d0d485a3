/*
 * Loads the squad model of the team with the given string id.
 */
package teamsquadrepository

import teamsquadmodel.TeamSquadModel

interface TeamSquadStatisticRepository {
    suspend fun getTeamSquadStatistic(teamId: String): TeamSquadModel
}
