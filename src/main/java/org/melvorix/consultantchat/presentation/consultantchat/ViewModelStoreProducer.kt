/*
 * Supplies a ViewModelStore from a lazily resolved owner.
 */
package org.melvorix.consultantchat.presentation.consultantchat

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the view model store of the lazily resolved owner.
 */
class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading value forces the Lazy on the first call, and later calls reuse the same owner.
        return ownerDelegate.value.viewModelStore
    }
}
