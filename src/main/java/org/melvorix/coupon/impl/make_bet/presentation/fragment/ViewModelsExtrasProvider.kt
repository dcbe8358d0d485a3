/*
 * Chooses the CreationExtras for view model creation: an explicit producer first, then the owner's
 * default extras, and otherwise empty extras.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelsExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Copied to a local so the null check below covers the same value that is invoked.
        val extrasProducer = extrasProducer
        return when {
            extrasProducer != null -> extrasProducer()
            // Reading owner.value here may resolve the lazy owner for the first time.
            owner.value is HasDefaultViewModelProviderFactory ->
                (owner.value as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
