/*
 * Supplier that delegates to ownerProducer on every call, so the owner is resolved anew each time
 * and not cached here.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Resolves the view model store owner through [ownerProducer].
 */
class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
