/*
 * Navigation target for the games filter; it takes no arguments and builds a new fragment on each
 * call.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_list.features.games.filter.OneXGamesFilterFragment
import org.melvorix.ui_common.router.AppScreen

class OneXGamesFilterScreen : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        return OneXGamesFilterFragment()
    }

    /**
     * Returns false, as the other list screens here do.
     */
    override fun isSingleTop(): Boolean {
        return false
    }
}
