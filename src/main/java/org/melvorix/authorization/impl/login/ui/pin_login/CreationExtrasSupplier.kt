/*
 * Picks the CreationExtras used to build a view model, preferring explicit extras over the owner's
 * defaults.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasProducer = extrasProducer
        // The order is the extrasProducer result, then the owner's default extras if it has a
        // default factory, then CreationExtras.Empty; for example, a null producer with a plain
        // owner yields Empty.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
