/*
 * Reads viewModelStore from the owner held in the Lazy, so the owner is created once and then
 * reused on later calls.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderAlt(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
