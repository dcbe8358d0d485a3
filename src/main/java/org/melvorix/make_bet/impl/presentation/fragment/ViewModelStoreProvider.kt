/*
 * Supplies the ViewModelStore of a lazily held owner; reading ownerDelegate.value first forces
 * that owner's initialization.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider<out T : ViewModelStoreOwner>(
    private val ownerDelegate: Lazy<T>,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
