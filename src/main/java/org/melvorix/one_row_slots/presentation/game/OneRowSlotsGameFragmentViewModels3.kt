/*
 * Reads the view model store of the owner behind ownerDelegate; the owner is resolved only when
 * invoke first touches value, not at construction.
 */
package org.melvorix.one_row_slots.presentation.game

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Produces the [ViewModelStore] of the lazily resolved owner.
 */
internal class OneRowSlotsGameFragmentViewModels3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
