/*
 * Calls the wrapped supplier on every call and returns whatever owner it yields, with no caching.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val ownerProvider: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProvider()
}
