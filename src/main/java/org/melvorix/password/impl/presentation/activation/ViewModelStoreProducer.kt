/*
 * Supplies the store of a lazily resolved owner, so the owner is created when invoke first runs,
 * not at construction.
 */
package org.melvorix.password.impl.presentation.activation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
