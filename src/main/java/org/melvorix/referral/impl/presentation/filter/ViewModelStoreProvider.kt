/*
 * Supplies the ViewModelStore of a lazily resolved owner, forcing the Lazy on the first call.
 */
package org.melvorix.referral.impl.presentation.filter

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
