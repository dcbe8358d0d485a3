/*
 * Contract for loading a horse race's statistic menu by its game id, suspending.
 */
package menurepository

import menumodel.HorsesMenuModel

interface HorsesMenuRepository {
    suspend fun getHorsesMenuData(gameId: String): HorsesMenuModel
}
