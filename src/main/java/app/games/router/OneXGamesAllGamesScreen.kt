/*
 * Navigation target for the full games list, carrying the authorization flag and a game id to
 * open, which defaults to 0L.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_list.features.games.list.OneXGamesAllGamesFragment
import org.melvorix.ui_common.router.AppScreen

class OneXGamesAllGamesScreen(
    private val authorized: Boolean,
    private val gameIdToOpen: Long = 0L
) : AppScreen() {

    override fun getFragment(factory: FragmentFactory): Fragment {
        return OneXGamesAllGamesFragment(authorized, gameIdToOpen)
    }

    /**
     * Returns false, unlike every per-game screen in this package, which returns true.
     */
    override fun isSingleTop(): Boolean {
        return false
    }
}
