package org.melvorix.feature.teamgames.impl.domain.usecases

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import org.melvorix.feature.teamgames.impl.data.TeamGamesRepository
import sportgames.SportGameItem

/** The team's kept live or line games, as they change. */
class GetCachedTeamGamesStreamUseCase @Inject constructor(private val repository: TeamGamesRepository) {
    operator fun invoke(live: Boolean): Flow<List<SportGameItem>> = repository.games(live)
}
