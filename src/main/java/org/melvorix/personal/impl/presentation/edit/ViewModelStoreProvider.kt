/*
 * Returns the lazily resolved owner's ViewModelStore; the Lazy resolves the owner on first access
 * and reuses it afterwards.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
