/*
 * Chooses the ViewModelProvider.Factory for view-model creation from the lazily held owner,
 * falling back to the fragment's own default factory.
 */
package org.melvorix.dragons_gold.presentation.game

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // If the owner does not implement HasDefaultViewModelProviderFactory, the as? cast yields
        // null, and the fragment's defaultViewModelProviderFactory is returned instead.
        val owner = this.ownerDelegate.value as? HasDefaultViewModelProviderFactory
        return owner?.let { it.defaultViewModelProviderFactory }
            ?: this.thisViewModels.defaultViewModelProviderFactory
    }
}
