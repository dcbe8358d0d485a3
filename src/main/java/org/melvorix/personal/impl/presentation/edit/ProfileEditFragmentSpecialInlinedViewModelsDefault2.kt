/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner; a producer returning
 * anything else throws ClassCastException.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ProfileEditFragmentSpecialInlinedViewModelsDefault2(
    private val ownerProducer: Function0<*>,
) : Lambda<ViewModelStoreOwner>(0),
    Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
