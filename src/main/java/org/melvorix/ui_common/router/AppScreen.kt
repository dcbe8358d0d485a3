package org.melvorix.ui_common.router

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory

/**
 * A router destination built as a fragment. Screens override [createFragment] or, in the older
 * form, [getFragment].
 */
abstract class AppScreen : com.github.terrakok.cicerone.androidx.FragmentScreen {

    open fun getFragment(factory: FragmentFactory): Fragment =
        throw UnsupportedOperationException("${javaClass.name} builds no fragment")

    override fun createFragment(factory: FragmentFactory): Fragment = getFragment(factory)

    /** An open screen of the same key is brought back instead of a second copy. */
    open fun isSingleTop(): Boolean = false

    open fun isAddToBackStack(): Boolean = true
}
