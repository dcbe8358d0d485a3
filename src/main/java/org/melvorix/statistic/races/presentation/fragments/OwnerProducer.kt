/*
 * Forwards to the wrapped owner producer on each call, without caching its result.
 */
package org.melvorix.statistic.races.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
