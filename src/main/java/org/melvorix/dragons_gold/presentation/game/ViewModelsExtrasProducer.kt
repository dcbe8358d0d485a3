/*
 * Produces CreationExtras for view-model creation, preferring a caller-supplied producer and
 * otherwise falling back to the owner's defaults.
 */
package org.melvorix.dragons_gold.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelsExtrasProducer(
    private val extrasProducer: Function0<*>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * A non-null result from extrasProducer wins. If that producer is absent or returns null, the
     * owner's defaultViewModelCreationExtras is used when the owner implements
     * HasDefaultViewModelProviderFactory, and CreationExtras.Empty is used otherwise, so the
     * result is never null.
     */
    override fun invoke(): CreationExtras {
        val function0 = this.extrasProducer
        val creationExtras = if (function0 != null) {
            function0.invoke() as CreationExtras?
        } else {
            null
        }
        if (creationExtras != null) {
            return creationExtras
        } else {
            val owner = this.ownerDelegate.value as? HasDefaultViewModelProviderFactory
            return owner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
