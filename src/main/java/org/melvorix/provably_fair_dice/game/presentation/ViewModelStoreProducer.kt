/*
 * Returns the view model store of the lazily held owner; the first call initializes ownerDelegate,
 * later calls reuse it.
 */
package org.melvorix.provably_fair_dice.game.presentation

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
        (() -> ViewModelStore) {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
