/*
 * Chooses the CreationExtras used when building a view model, taking the first available of three
 * sources.
 */
package org.melvorix.personal.impl.presentation.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class ProfileEditFragmentSpecialInlinedViewModelsDefault4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0),
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Order matters: an explicit extrasProducer wins; otherwise the owner's default extras if
        // it implements HasDefaultViewModelProviderFactory; otherwise CreationExtras.Empty, so the
        // result is never null.
        val defaultCreationExtras =
            extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
        return defaultCreationExtras
    }
}
