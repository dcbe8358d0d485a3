/*
 * Returns the ViewModelStore of the lazily resolved owner; the first call resolves the Lazy, and
 * later calls reuse that owner.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
