/*
 * Adapts an untyped producer to one returning ViewModelStoreOwner; a produced value of another
 * type fails the cast with ClassCastException.
 */
package org.melvorix.password.impl.presentation.activation

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val ownerProducer: () -> Any,
): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
