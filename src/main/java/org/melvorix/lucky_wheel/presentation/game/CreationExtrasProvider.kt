/*
 * Resolves the CreationExtras for view model creation, preferring an explicit producer and
 * otherwise falling back to the defaults of the lazily resolved owner.
 */
package org.melvorix.lucky_wheel.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override operator fun invoke(): CreationExtras {
        // The result is null only when no producer was given, and in that case the owner is
        // consulted instead.
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        val owner = ownerDelegate.value
        // An owner without a default factory gets CreationExtras.Empty, so this never returns
        // null.
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
