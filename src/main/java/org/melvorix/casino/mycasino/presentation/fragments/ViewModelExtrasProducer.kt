/*
 * Chooses the CreationExtras used to build a ViewModel, falling back step by step when no explicit
 * producer is given.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // An explicit producer always wins. The null check only covers a missing producer, because
        // its result cannot be null.
        extrasProducer?.invoke()?.let { return it }
        val owner = ownerDelegate.value
        // Without a producer, the owner's default extras are used, or Empty if the owner offers
        // none.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
