package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    /**
     * Only this call forces the lazy owner; constructing the provider leaves it unresolved.
     */
    override fun invoke() = ownerDelegate.value.viewModelStore
}
