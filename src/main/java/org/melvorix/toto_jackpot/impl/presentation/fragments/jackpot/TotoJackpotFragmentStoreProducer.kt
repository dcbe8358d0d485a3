/*
 * Reads the view model store through a Lazy owner, so the owner is resolved on first use rather
 * than at construction.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.jackpot

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

/**
 * Supplies the [ViewModelStore] of the lazily resolved owner.
 */
internal class TotoJackpotFragmentStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    /**
     * Later calls reuse the owner cached by the Lazy.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
