/*
 * Producer that returns the viewModelStore of the lazily held owner; the owner is resolved on the
 * first invoke, not at construction.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore

}
