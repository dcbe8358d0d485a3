/*
 * Builds Cicerone screens for the casino tournaments, with an optional banner to open.
 */
package casino

import com.github.terrakok.cicerone.Screen

/** Opens the casino screens. */
interface CasinoScreenProvider {
    fun tournamentsScreen(bannerIdToOpen: Long = 0): Screen

    fun tournamentsDeprecatedScreen(bannerIdToOpen: Long = 0): Screen
}
