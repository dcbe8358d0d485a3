/*
 * Casts whatever ownerProducer returns to ViewModelStoreOwner; a result that is not one throws
 * ClassCastException.
 */
package com.melvorix.main_menu.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsStoreOwnerProducer(private val ownerProducer: () -> Any): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
