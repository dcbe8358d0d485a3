/*
 * Provides creation extras, taking extrasProducer's result first and reading the lazy owner only
 * when that yields nothing, so the owner stays unresolved otherwise.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** 
 * Default [Function0] producing the [CreationExtras] from [extrasProducer] or, failing that,
 * from the owner held by [ownerDelegate].
 */
public class ViewModelsDefault8(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer and a producer returning null both lead to the owner fallback.
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        val owner = ownerDelegate.value
        return when {
            // Owners without a default factory, such as a plain ViewModelStoreOwner, get
            // CreationExtras.Empty.
            owner is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
