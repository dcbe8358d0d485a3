/*
 * Gets the jackpot from PopularOneXGamesRepository. Invoking the use case and calling getJackpot
 * make the same request.
 */
package org.melvorix.games_section.feature.popular.domain

import javax.inject.Inject
import org.melvorix.games_section.feature.popular.data.PopularOneXGamesRepository

/** The user's games jackpot. */
class GetJackpotUseCase @Inject constructor(private val repository: PopularOneXGamesRepository) {
    suspend operator fun invoke(): JackpotModel = repository.jackpot()

    suspend fun getJackpot(): JackpotModel = invoke()
}
