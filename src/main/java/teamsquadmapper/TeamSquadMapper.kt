package teamsquadmapper

import teamsquadmodel.TeamSquadModel
import teamsquadresponse.TeamSquadResponse

/** Players by shirt number; a championship without players is left out. */
fun mapToTeamSquadModel(response: TeamSquadResponse): TeamSquadModel = TeamSquadModel(
    response.team.orEmpty(),
    response.championships.orEmpty().map { champ ->
        TeamSquadModel.Championship(
            champ.name.orEmpty(),
            champ.players.orEmpty().map { TeamSquadModel.Player(it.name.orEmpty(), it.number ?: 0, it.position.orEmpty()) }.sortedBy { it.number },
        )
    }.filter { it.players.isNotEmpty() },
)
