/*
 * Supplies view model creation extras, preferring extrasProducer and only then reading the lazy
 * owner, so the owner is never resolved when the producer gives extras.
 */
package org.melvorix.casino.category.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** 
 * Default [Function0] producing the [CreationExtras] from [extrasProducer] or, failing that,
 * from the owner held by [ownerDelegate].
 */
public class ViewModelsDefault3(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A missing producer and a producer that returns null both fall through to the owner.
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        val owner = ownerDelegate.value
        return when {
            // An owner with no default factory, such as a plain ViewModelStoreOwner, yields
            // CreationExtras.Empty.
            owner is HasDefaultViewModelProviderFactory -> owner.defaultViewModelCreationExtras
            else -> CreationExtras.Empty
        }
    }
}
