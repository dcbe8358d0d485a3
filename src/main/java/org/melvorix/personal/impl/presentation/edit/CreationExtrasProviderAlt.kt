/*
 * Resolves creation extras in three steps. It first tries the optional producer. If that is
 * missing or yields null, it uses the owner's default extras, provided the owner implements
 * HasDefaultViewModelProviderFactory. It falls back to CreationExtras.Empty last.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProviderAlt(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
