/*
 * Maps the casino tournament requests to their screens. The banner id to open passes through
 * unchanged to both the current and the deprecated tournaments screen.
 */
package org.melvorix.client1.providers.navigator

import casino.CasinoScreenProvider
import javax.inject.Inject
import org.melvorix.casino.casino_core.navigation.CasinoTournamentsDeprecatedScreen
import org.melvorix.casino.casino_core.navigation.CasinoTournamentsScreen

class CasinoScreenProviderImpl @Inject constructor() : CasinoScreenProvider {
    override fun tournamentsScreen(bannerIdToOpen: Long) = CasinoTournamentsScreen(bannerIdToOpen)

    override fun tournamentsDeprecatedScreen(bannerIdToOpen: Long) = CasinoTournamentsDeprecatedScreen(bannerIdToOpen)
}
