/*
 * Returns the viewModelStore of the owner held behind a Lazy; the first call forces that Lazy to
 * initialise.
 */
package org.melvorix.lucky_wheel.presentation.game

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value
        .viewModelStore
}
