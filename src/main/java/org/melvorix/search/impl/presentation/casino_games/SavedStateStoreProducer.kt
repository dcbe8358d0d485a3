/*
 * Returns the viewModelStore of the lazily resolved owner; the first read of ownerDelegate.value
 * forces that owner to be resolved.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class SavedStateStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
