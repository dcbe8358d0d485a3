/*
 * Forwards each call to the wrapped producer, so the owner is produced afresh on every call and
 * never cached here.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStoreOwner] given by [ownerProducer].
 */
internal class TotoJackpotFragmentOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
