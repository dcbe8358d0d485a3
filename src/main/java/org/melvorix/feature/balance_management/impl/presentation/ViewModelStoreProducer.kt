/*
 * Supplies the view-model store of a lazily resolved owner. The first call forces the Lazy, so the
 * owner is resolved only when a store is needed.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore =
        ownerDelegate.value.viewModelStore
}
