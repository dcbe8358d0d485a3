/*
 * Turns an untyped producer into a ViewModelStoreOwner producer.
 */
package org.melvorix.minesweeper.presentation.game

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsOwnerProducer(private val ownerProducer: Function0<*>) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner {
        // A result that is not a ViewModelStoreOwner, or a null result, throws ClassCastException
        // here.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
