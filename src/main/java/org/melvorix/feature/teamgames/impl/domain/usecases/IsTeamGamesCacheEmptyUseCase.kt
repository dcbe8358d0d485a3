package org.melvorix.feature.teamgames.impl.domain.usecases

import javax.inject.Inject
import org.melvorix.feature.teamgames.impl.data.TeamGamesRepository

/** Whether no live (or line) games of the team are kept. */
class IsTeamGamesCacheEmptyUseCase @Inject constructor(private val repository: TeamGamesRepository) {
    operator fun invoke(live: Boolean): Boolean = repository.isEmpty(live)
}
