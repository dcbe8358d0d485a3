/*
 * Delegates to ownerProducer on each call, which defers the ViewModelStoreOwner lookup until it is
 * needed.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.ViewModelStoreOwner

internal class SavedStateOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
