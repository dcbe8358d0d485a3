/*
 * Navigation target for the favorites list; only the authorization flag reaches its fragment.
 */
package app.games.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.games_list.features.favorites.OneXGamesFavoritesFragment
import org.melvorix.ui_common.router.AppScreen

class OneXGamesFavoritesScreen(private val authorized: Boolean) : AppScreen() {
    override fun getFragment(factory: FragmentFactory): Fragment {
        // Constructs the fragment directly through its constructor rather than through
        // newInstance.
        return OneXGamesFavoritesFragment(authorized)
    }

    override fun isSingleTop(): Boolean {
        return false
    }
}
