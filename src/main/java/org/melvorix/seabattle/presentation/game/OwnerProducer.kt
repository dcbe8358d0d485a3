/*
 * Turns an untyped owner supplier into a ViewModelStoreOwner supplier; the cast throws
 * ClassCastException if the supplied object is not one.
 */
package org.melvorix.seabattle.presentation.game

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
