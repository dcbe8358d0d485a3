/*
 * Picks the ViewModelProvider.Factory for a view model, preferring the owner's default factory and
 * falling back to the fragment's own.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ProfileEditFragmentSpecialInlinedViewModelsDefault5(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate forces the lazy owner; an owner without
        // HasDefaultViewModelProviderFactory, or with a null factory, leaves the fragment's
        // default factory as the result.
        val defaultFactory = (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
        return defaultFactory
    }
}
