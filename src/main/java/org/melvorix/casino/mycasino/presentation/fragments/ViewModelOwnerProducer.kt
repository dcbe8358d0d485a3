/*
 * Returns whatever ViewModelStoreOwner the wrapped producer gives on each call.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
