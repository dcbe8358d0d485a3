/*
 * Gets the store from the lazily held owner, which is resolved on the first invoke and then reused
 * for every later call.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Default [Function0] producing the [ViewModelStore] of the owner held by [ownerDelegate]. */
public class ViewModelsDefault7(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
