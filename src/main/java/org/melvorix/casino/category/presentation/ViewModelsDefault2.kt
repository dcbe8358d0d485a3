/*
 * Reads the store through the Lazy, so the owner is resolved on the first invoke and every later
 * invoke reuses that same owner.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Default [Function0] producing the [ViewModelStore] of the owner held by [ownerDelegate]. */
public class ViewModelsDefault2(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
