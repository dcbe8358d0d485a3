/*
 * Picks the view model factory for a lookup from a lazily held store owner, with the fragment as
 * fallback.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactoryFromFragment(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {

    // Owner's default factory, falling back to the fragment's one.
    override fun invoke(): ViewModelProvider.Factory {
        // Reading the delegate always initialises the owner, and a plain store owner without
        // default-factory support makes the fragment's factory the result.
        return (this.ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: this.fragment.defaultViewModelProviderFactory
    }
}
