/*
 * Yields the store of the owner held in ownerDelegate, resolving that lazy owner the first time it
 * is called.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
