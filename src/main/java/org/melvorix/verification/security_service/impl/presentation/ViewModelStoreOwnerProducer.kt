/*
 * Forwards each call to the wrapped owner-producing function, so nothing is cached here and every
 * invoke asks that function anew.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : (() -> ViewModelStoreOwner) {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
