/*
 * Each invoke calls ownerProducer again, and nothing is cached here, so any caching must happen in
 * the producer.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
