/*
 * Supplies the ViewModelStore of a lazily resolved owner; the owner is first resolved when invoke
 * runs, not when this object is built.
 */
package org.melvorix.seabattle.presentation.game

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner = ownerDelegate.value
        return owner.viewModelStore
    }
}
