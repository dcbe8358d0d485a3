/*
 * Returns the same fragment instance it was constructed with on every call.
 */
package com.melvorix.main_menu.fragments

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke() = fragment
}
