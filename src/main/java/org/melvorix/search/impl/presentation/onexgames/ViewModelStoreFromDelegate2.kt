/*
 * Returns the view model store of the lazily held owner; the first call initialises that lazy, and
 * later calls reuse the same owner.
 */
package org.melvorix.search.impl.presentation.onexgames

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreFromDelegate2(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return this.ownerDelegate.value.viewModelStore
    }
}
