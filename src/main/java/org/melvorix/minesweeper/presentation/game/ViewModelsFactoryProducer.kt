/*
 * Chooses the ViewModelProvider.Factory for view model creation from the value
 * ownerDelegate holds, with the fragment as fallback.
 */
package org.melvorix.minesweeper.presentation.game

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Uses the owner's default factory if it has one, otherwise the fragment's.
class ViewModelsFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // This is evaluated on each invoke, so the choice follows the owner at call time.
        val owner = ownerDelegate.value
        // The as? cast gives null for owners lacking HasDefaultViewModelProviderFactory, so a
        // plain ViewModelStoreOwner ends up with the fragment's default factory.
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: thisViewModels.defaultViewModelProviderFactory
    }
}
