/*
 * Contract that loads team strengths and weaknesses for a game id.
 */
package teamcharacteristicsrepository

import teamcharacteristicsmodel.TeamCharacteristics

interface CharacteristicsRepository {
    suspend fun getTeamsCharacteristics(gameId: String): TeamCharacteristics
}
