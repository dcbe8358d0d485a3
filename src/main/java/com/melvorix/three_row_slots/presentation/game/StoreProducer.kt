/*
 * Supplies the ViewModelStore of a lazily resolved owner; reading ownerDelegate.value forces that
 * owner to be created on first call.
 */
package com.melvorix.three_row_slots.presentation.game

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class StoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        ownerDelegate.value.viewModelStore
}
