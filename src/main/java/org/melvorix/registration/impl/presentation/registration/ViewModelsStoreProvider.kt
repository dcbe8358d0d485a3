/*
 * Supplies the view model store of a lazily resolved owner, so the owner is resolved on the first
 * call rather than at construction.
 */
package org.melvorix.registration.impl.presentation.registration

import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelsStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
