/*
 * Chooses creation extras for a view model in three steps. It uses the explicit producer's result
 * when the producer exists and returns non-null. Otherwise it uses the owner's default extras when
 * the owner has a default factory. If neither applies, it uses CreationExtras.Empty.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
