/*
 * Defers to the wrapped producer, which runs again on every invoke and is not cached.
 */
package org.melvorix.password.impl.presentation.password_change

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
