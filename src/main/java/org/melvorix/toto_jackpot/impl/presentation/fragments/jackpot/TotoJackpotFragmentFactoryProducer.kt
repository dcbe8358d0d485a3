/*
 * Chooses the view model factory after resolving the Lazy owner, preferring the owner's default
 * factory over the fragment's.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Supplies the owner's default [ViewModelProvider.Factory], falling back to the [Fragment]'s one.
 */
internal class TotoJackpotFragmentFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    /**
     * When the owner is the fragment itself, both branches give the same factory; an owner that is
     * not HasDefaultViewModelProviderFactory falls back to the fragment's.
     */
    override fun invoke(): ViewModelProvider.Factory =
        ownerDelegate.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
}
