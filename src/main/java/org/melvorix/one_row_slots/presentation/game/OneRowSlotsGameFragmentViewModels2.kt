/*
 * Defers to ownerProducer on every call without caching, so whichever owner it yields at call time
 * is returned.
 */
package org.melvorix.one_row_slots.presentation.game

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Produces the [ViewModelStoreOwner] returned by [ownerProducer].
 */
internal class OneRowSlotsGameFragmentViewModels2(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
        override operator fun invoke(): ViewModelStoreOwner {
            return ownerProducer()
        }
    }
