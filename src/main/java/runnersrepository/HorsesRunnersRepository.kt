/*
 * Fetches a race's runners by game id, already mapped to models.
 */
package runnersrepository

import runnersmodel.HorsesRunnerModel

interface HorsesRunnersRepository {
    suspend fun getHorsesRunnersData(gameId: String): List<HorsesRunnerModel>
}
