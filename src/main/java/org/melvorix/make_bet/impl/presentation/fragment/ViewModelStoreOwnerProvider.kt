/*
 * Adapts an owner producer to a supplier function; every call reruns ownerProducer, with no
 * caching.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProvider<out T>(
    private val ownerProducer: () -> T,
) : () -> T where T : ViewModelStoreOwner {

    override fun invoke(): T = ownerProducer()
}
