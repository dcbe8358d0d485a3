/*
 * Producer that calls ownerProducer on every invoke and casts the result to ViewModelStoreOwner; a
 * result that is not an owner throws ClassCastException.
 */
package org.melvorix.feed.linelive.presentation.feeds.child.sports.bycountries

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {

    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner

}
