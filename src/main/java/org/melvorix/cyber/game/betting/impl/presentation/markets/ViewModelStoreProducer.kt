/*
 * Reads the view-model store through the lazy owner, so the owner is resolved on the first call
 * rather than at construction.
 */
package org.melvorix.cyber.game.betting.impl.presentation.markets

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
