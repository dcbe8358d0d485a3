/*
 * Calls the wrapped producer on each invocation, so the ViewModelStoreOwner is resolved at call
 * time rather than at construction.
 */
package org.melvorix.lucky_wheel.presentation.game

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreOwnerProvider(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
