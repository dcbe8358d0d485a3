/*
 * Router screen with no state that returns FavoritesFragment.newInstance() and answers false to
 * the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.favorites.impl.presentation.screen.FavoritesFragment
import org.melvorix.ui_common.router.AppScreen

class FavoritesScreen() : AppScreen() {

    override fun isAddToBackStack(): Boolean = false

    /**
     * A new fragment is made per call; the factory argument is ignored.
     */
    override fun createFragment(factory: FragmentFactory): Fragment {
        return FavoritesFragment.newInstance()
    }
}
