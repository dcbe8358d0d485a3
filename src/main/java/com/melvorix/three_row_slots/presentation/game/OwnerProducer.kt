/*
 * Wraps an owner-producing function as a class; each invoke calls ownerProducer again instead of
 * caching its result.
 */
package com.melvorix.three_row_slots.presentation.game

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
