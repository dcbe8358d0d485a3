/*
 * Chooses creation extras for building a view model, falling back step by step until one is found.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // An explicit producer wins whenever it exists and returns non-null.
        extrasProducer?.invoke()?.let { return it }

        // Reading ownerDelegate.value initializes the lazy owner; an owner lacking
        // HasDefaultViewModelProviderFactory yields CreationExtras.Empty.
        return (ownerDelegate.value as?
                HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
