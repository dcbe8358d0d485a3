/*
 * Adapts a lambda that produces a ViewModelStoreOwner into a named function type, calling it again
 * on every invoke.
 */
package org.melvorix.special_event.impl.main.presentation

import androidx.lifecycle.ViewModelStoreOwner

public class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
