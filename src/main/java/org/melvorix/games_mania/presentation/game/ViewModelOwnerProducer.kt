/*
 * Wraps another owner producer as a function; each call runs that producer again, so nothing is
 * cached here.
 */
package org.melvorix.games_mania.presentation.game

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
