/*
 * Reads the view-model store from a lazily resolved owner; the first call forces the Lazy, and
 * later calls reuse that owner.
 */
package org.melvorix.password.impl.presentation.password_change

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
