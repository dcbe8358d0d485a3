/*
 * Reads the ViewModelStore from the lazily resolved owner; the first invoke forces ownerDelegate,
 * and later calls reuse that same owner.
 */
package org.melvorix.casino.virtual.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsDefault3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
	() -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        return this.ownerDelegate.value.viewModelStore
    }
}
