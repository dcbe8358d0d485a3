/*
 * Router destination for the first step of binding an e-mail. It keeps the binding type and passes
 * it to the fragment it builds.
 */
package com.melvorix.security.impl.presentation.email.bind

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.ui_common.router.AppScreen

/** Binding an e-mail: the address first. */
class BindEmailScreen(private val type: BindEmailType) : AppScreen() {
    /**
     * Builds a new fragment from the stored type each time the router asks for one.
     */
    override fun createFragment(factory: FragmentFactory): Fragment = BindEmailFragment.create(type)
}
