/*
 * Chooses the CreationExtras used to build a view model: caller-supplied extras first, then the
 * owner's defaults, then an empty set.
 */
package org.melvorix.junglesecrets.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val extras = extrasProducer

        // A missing producer and a producer that returns null both fall through to the owner's
        // defaults.
        if (extras != null) {
            val produced = extras()
            if (produced != null) {
                return produced
            }
        }

        val owner = ownerDelegate.value

        // Reading the lazy owner here resolves it if nothing resolved it before; owners without a
        // default factory yield CreationExtras.Empty.
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
