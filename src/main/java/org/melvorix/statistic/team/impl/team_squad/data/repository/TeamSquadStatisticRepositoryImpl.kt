/*
 * Loads a team's squad: it builds query parameters from the team id plus the language, ref and
 * group values in RequestParamsDataSource. It then fetches remotely, unwraps the response and maps
 * it to TeamSquadModel.
 */
package org.melvorix.statistic.team.impl.team_squad.data.repository

import requestparams.RequestParamsDataSource
import org.melvorix.statistic.team.impl.team_squad.data.datasource.TeamSquadRemoteDataSource
import statisticparams.createTeamParams
import teamsquadmapper.mapToTeamSquadModel
import teamsquadmodel.TeamSquadModel
import teamsquadrepository.TeamSquadStatisticRepository

public class TeamSquadStatisticRepositoryImpl(private val remoteDataSource: TeamSquadRemoteDataSource, private val requestParamsDataSource: RequestParamsDataSource) : TeamSquadStatisticRepository {
    override suspend fun getTeamSquadStatistic(teamId: String): TeamSquadModel {
        // The language, ref and group values are read on every call, so later changes apply to the
        // next request.
        return mapToTeamSquadModel(remoteDataSource.fetchSquad(createTeamParams(teamId, requestParamsDataSource.getLanguage(), requestParamsDataSource.getRefId(), requestParamsDataSource.getGroupId())).extractValue())
    }
}
