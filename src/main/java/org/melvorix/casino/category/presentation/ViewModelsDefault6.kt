/*
 * Invokes ownerProducer each time and casts the result, so a null or non-ViewModelStoreOwner value
 * throws rather than returning.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.ViewModelStoreOwner

/** 
 * Default [Function0] producing the [ViewModelStoreOwner] by the specified
 * [ownerProducer] function.
 */
public class ViewModelsDefault6(
    private val ownerProducer: () -> Any?,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
