/*
 * Calls ownerProducer on every invoke and casts its result, so a null or non-ViewModelStoreOwner
 * value throws instead of being returned.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.ViewModelStoreOwner

/** 
 * Default [Function0] producing the [ViewModelStoreOwner] by the specified
 * [ownerProducer] function.
 */
public class ViewModelsDefault1(
    private val ownerProducer: () -> Any?,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
