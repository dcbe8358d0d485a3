/*
 * Picks the CreationExtras for building a ViewModel: extras from extrasProducer come first, then
 * the owner's defaults, then an empty set.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelsDefault4(
	private val extrasProducer: (() -> CreationExtras?)?,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override operator fun invoke(): CreationExtras {
        val extrasProducer2 = this.extrasProducer
        // A missing producer and a producer that returns null both fall through to the owner's
        // defaults.
        if (extrasProducer2 != null) {
            val creationExtras = extrasProducer2()
            if (creationExtras != null) {
                return creationExtras
            }
        }
        val invoke = this.ownerDelegate.value
        // An owner without a default factory gets CreationExtras.Empty.
        return (invoke as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
