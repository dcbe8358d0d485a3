/*
 * Picks the factory for building a view model, preferring the lazily resolved owner's default and
 * falling back to the fragment's default factory.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelProvider.Factory) {

    /**
     * Reading ownerDelegate.value initializes the lazy owner; for example, a plain
     * ViewModelStoreOwner without the interface sends this to
     * fragment.defaultViewModelProviderFactory.
     */
    override fun invoke(): ViewModelProvider.Factory =
        (ownerDelegate.value as?
                HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
