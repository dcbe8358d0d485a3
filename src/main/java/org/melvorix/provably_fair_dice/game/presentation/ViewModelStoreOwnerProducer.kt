/*
 * Delegates every call to ownerProducer, so the owner is computed again each time.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
        (() -> ViewModelStoreOwner) {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
