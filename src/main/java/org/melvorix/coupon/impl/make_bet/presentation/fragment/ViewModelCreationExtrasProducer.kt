/*
 * Chooses the CreationExtras for building a ViewModel. An explicit producer wins, then the lazily
 * resolved owner's default extras are used, and empty extras come last.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        // A missing producer and a producer that returns null both fall through here. The owner is
        // only resolved in that case.
        return extrasProducer?.invoke() ?: run {
            val owner = ownerDelegate.value

            when (owner) {
                is HasDefaultViewModelProviderFactory -> {
                    owner.defaultViewModelCreationExtras
                }
                else -> {
                    CreationExtras.Empty
                }
            }
        }
    }
}
