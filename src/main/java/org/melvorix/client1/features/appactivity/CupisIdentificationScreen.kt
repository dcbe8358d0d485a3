/*
 * Router screen that passes showHint to the CupisIdentificationFragment constructor and answers
 * true to the back-stack query.
 */
package org.melvorix.client1.features.appactivity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.identification.fragments.CupisIdentificationFragment
import org.melvorix.ui_common.router.AppScreen

/**
 * showHint is false unless the caller sets it.
 */
class CupisIdentificationScreen(val showHint: Boolean = false) : AppScreen() {

    override fun isAddToBackStack(): Boolean = true

    override fun createFragment(factory: FragmentFactory): Fragment {
        return CupisIdentificationFragment(showHint)
    }
}
