/*
 * Supplies a ViewModelStoreOwner by casting the producer's result, which throws ClassCastException
 * when it is not one.
 */
package org.melvorix.casino.gifts

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> Any,
) : () -> ViewModelStoreOwner {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
