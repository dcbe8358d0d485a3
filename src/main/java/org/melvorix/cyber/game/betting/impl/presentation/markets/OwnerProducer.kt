/*
 * Calls the wrapped producer and casts its result; a result that is not a ViewModelStoreOwner
 * throws ClassCastException.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerProducer(
    private val ownerProducer: Function0<*>
) : Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
