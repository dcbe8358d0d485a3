/*
 * Returns the owner's ViewModelStore, and the first call forces the lazy ownerDelegate to
 * initialize, so the owner is only resolved when the store is first needed.
 */
package org.melvorix.authorization.impl.login.ui.pin_login

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreSupplier(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore { return ownerDelegate.value.viewModelStore }
}
