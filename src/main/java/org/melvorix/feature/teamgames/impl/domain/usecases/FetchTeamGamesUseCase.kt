package org.melvorix.feature.teamgames.impl.domain.usecases

import javax.inject.Inject
import org.melvorix.feature.teamgames.impl.data.TeamGamesRepository

/** Asks the server for the team's live or line games and keeps them. */
class FetchTeamGamesUseCase @Inject constructor(private val repository: TeamGamesRepository) {
    suspend operator fun invoke(live: Boolean, teamId: Long, userId: Long, countryId: Int) =
        repository.fetch(live, teamId, userId, countryId)
}
