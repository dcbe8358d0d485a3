/*
 * Calls another producer and casts its result to ViewModelStoreOwner on every call, so a result of
 * another type throws ClassCastException instead of returning null.
 */
package org.melvorix.dragons_gold.presentation.game

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsOwnerProducer(
    private val ownerProducer: Function0<*>,
) : Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ViewModelStoreOwner {
        return this.ownerProducer.invoke() as ViewModelStoreOwner
    }
}
