/*
 * Resolves view-model creation extras in order: the supplied producer's result when non-null, then
 * the owner's default extras, then a fixed fallback value.
 */
package org.melvorix.verification.security_service.impl.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras as a

internal class CreationExtrasProducer(
    private val extrasProducer: (() -> a)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> a) {
    override fun invoke(): a {
        val extrasProducer = extrasProducer
        var extras = extrasProducer?.invoke()
        // The owner Lazy is only forced when the producer is absent or returns null.
        if (extras != null) return extras
        val viewModelStoreOwner = ownerDelegate.value
        return if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwner.defaultViewModelCreationExtras
        } else {
            // empty creation extras
            a.Empty
        }
    }
}
