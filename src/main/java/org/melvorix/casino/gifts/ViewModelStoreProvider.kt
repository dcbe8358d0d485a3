/*
 * Supplies the view model store of a lazily resolved owner, resolving that owner on the first
 * call.
 */
package org.melvorix.casino.gifts

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override operator fun invoke() = ownerDelegate.value.viewModelStore
}
