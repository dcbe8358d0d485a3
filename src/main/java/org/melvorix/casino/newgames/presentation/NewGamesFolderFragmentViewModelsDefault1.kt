/*
 * Acts as a producer lambda that returns the same captured fragment on every invocation.
 */
package org.melvorix.casino.newgames.presentation

import androidx.fragment.app.Fragment

class NewGamesFolderFragmentViewModelsDefault1(fragment: Fragment) : () -> Fragment {

    private val thisViewModels: Fragment = fragment

    override fun invoke(): Fragment {
        return thisViewModels
    }
}
