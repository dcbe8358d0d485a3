/*
 * Returns the view-model store of a lazily resolved owner; the first call forces the Lazy, and
 * later calls reuse that same owner.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
