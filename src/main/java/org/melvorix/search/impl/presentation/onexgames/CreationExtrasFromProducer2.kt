/*
 * Builds creation extras for a view model lookup from an optional producer and a lazily held store
 * owner.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasFromProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    // Producer's extras first, then the owner's defaults, else empty extras.
    override fun invoke(): CreationExtras {
        // The owner lazy is forced only when no producer is given, and an owner without
        // default-factory support yields CreationExtras.Empty.
        return this.extrasProducer?.invoke()
            ?: (this.ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
