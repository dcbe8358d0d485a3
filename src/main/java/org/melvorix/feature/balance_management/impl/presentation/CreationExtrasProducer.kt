/*
 * Supplies creation extras. The given producer's result wins when both the producer and its result
 * are non-null. Otherwise the owner's default extras are used if the owner has a default factory,
 * and CreationExtras.Empty if not.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class CreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: run {
        // The owner Lazy is resolved only on this fallback path.
        val owner = ownerDelegate.value

        (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
