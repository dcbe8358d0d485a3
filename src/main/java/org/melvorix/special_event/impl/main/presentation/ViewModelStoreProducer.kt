/*
 * Supplies the ViewModelStore of a lazily resolved owner.
 */
package org.melvorix.special_event.impl.main.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The owner is resolved on the first read and reused afterwards.
        return ownerDelegate.value.viewModelStore
    }
}
