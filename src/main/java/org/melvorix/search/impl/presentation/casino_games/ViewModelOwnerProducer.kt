/*
 * Calls ownerProducer anew on every invoke, so the ViewModelStoreOwner is looked up only when it
 * is asked for.
 */
package org.melvorix.search.impl.presentation.casino_games

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke() = ownerProducer()
}
