/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner, throwing if it is not
 * one.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: Function0<*>
): Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
