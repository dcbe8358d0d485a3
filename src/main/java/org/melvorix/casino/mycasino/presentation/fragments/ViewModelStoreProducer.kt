/*
 * Supplies the ViewModelStore of a lazily resolved owner.
 */
package org.melvorix.casino.mycasino.presentation.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading value here forces the lazy owner on first use.
        return ownerDelegate.value.viewModelStore
    }
}
