/*
 * Resolves a view-model store through a lazy owner. The owner is created on first access and then
 * reused.
 */
package org.melvorix.casino.newgames.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class NewGamesFolderFragmentViewModelsDefault3(delegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    private val ownerDelegate: Lazy<ViewModelStoreOwner> = delegate

    override fun invoke(): ViewModelStore {
        // The store is read from the owner on every call, not kept here.
        return ownerDelegate.value.viewModelStore
    }
}
