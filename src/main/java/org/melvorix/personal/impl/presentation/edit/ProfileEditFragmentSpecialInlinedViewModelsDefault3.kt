/*
 * Supplies the ViewModelStore of the lazily resolved owner; the first invoke forces ownerDelegate,
 * so the owner is looked up only when a store is needed.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ProfileEditFragmentSpecialInlinedViewModelsDefault3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
