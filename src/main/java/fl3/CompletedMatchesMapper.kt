package fl3

import gl3.CompletedMatchesResponse
import il3.CompletedMatch

/** The matches of a response (none when it has no value). */
fun CompletedMatchesResponse?.mapToData(): List<CompletedMatchesResponse.Match> = this?.matches.orEmpty()

/** A match without its game id or teams is left out; a missing score counts 0. */
fun List<CompletedMatchesResponse.Match>.toCompletedMatchList(): List<CompletedMatch> = mapNotNull { match ->
    CompletedMatch(
        gameId = match.gameId ?: return@mapNotNull null,
        team1 = match.team1 ?: return@mapNotNull null,
        team2 = match.team2 ?: return@mapNotNull null,
        score1 = match.score1 ?: 0,
        score2 = match.score2 ?: 0,
        dateStart = match.dateStart ?: 0L,
    )
}

object CompletedMatchesMapper {
    fun map(response: CompletedMatchesResponse?): List<CompletedMatch> = response.mapToData().toCompletedMatchList()
}
