/*
 * Produces a ViewModelStore by reading ownerDelegate's value and
 * viewModelStore from what it returns.
 */
package org.melvorix.minesweeper.presentation.game

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // This runs on each invoke, so the store is read at call time rather than at construction.
        return ownerDelegate.value.viewModelStore
    }
}
