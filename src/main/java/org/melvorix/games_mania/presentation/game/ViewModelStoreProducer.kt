/*
 * Returns the view model store of the owner held in a Lazy; the first call resolves the Lazy, and
 * later calls reuse its value.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
