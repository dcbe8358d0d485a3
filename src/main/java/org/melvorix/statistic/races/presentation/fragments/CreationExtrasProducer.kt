/*
 * Supplies creation extras for building a view model. It uses the given producer's result when a
 * producer exists, otherwise the owner's default extras, or empty extras if the owner offers no
 * defaults.
 */
package org.melvorix.statistic.races.presentation.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // Falls back to the owner's default extras when no producer is given or it yields nothing
        val factoryPromise = { owner: ViewModelStoreOwner ->
            if (owner is HasDefaultViewModelProviderFactory) {
                owner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }
        }
        // Reading ownerDelegate.value here forces the Lazy owner only when no producer is present.
        return (extrasProducer?.invoke() ?: factoryPromise.invoke(ownerDelegate.value))
    }
}
