/*
 * Supplies a ViewModelStoreOwner by calling the wrapped producer anew on each invocation; nothing
 * is cached here.
 */
package org.melvorix.junglesecrets.presentation.game

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
