/*
 * Suspending lookup of the cycling menu for a given game id.
 */
package xl3

import wl3.CyclingMenu

interface CyclingMenuRepository {
    suspend fun getCyclingMenu(gameId: String): CyclingMenu
}
