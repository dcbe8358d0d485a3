/*
 * Supplies creation extras for view model construction, preferring the explicit producer and
 * otherwise falling back to the owner's defaults.
 */
package com.melvorix.main_menu.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelsExtrasProducer(
    private val extrasProducer: (() -> Any?)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // If extrasProducer is absent or returns null, the lazy owner is resolved; an owner
        // without a default factory yields CreationExtras.Empty.
        return extrasProducer?.let { it() as CreationExtras? } ?: ownerDelegate.value
            .let { owner ->
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
    }
}
