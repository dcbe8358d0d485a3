/*
 * Chooses the CreationExtras for view model creation, taking caller-supplied extras first and
 * otherwise deciding from ownerDelegate's value.
 */
package org.melvorix.minesweeper.presentation.game

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Uses the given extras if any, otherwise the owner's default extras or empty extras.
class ViewModelsExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null extrasProducer and a producer that returns null both fall through, and only then
        // is ownerDelegate used.
        return extrasProducer?.invoke()
            ?: ownerDelegate.value.let {
                if (it is HasDefaultViewModelProviderFactory) {
                    it.defaultViewModelCreationExtras
                } else {
                    // An owner that is not a HasDefaultViewModelProviderFactory has no default
                    // extras to offer.
                    CreationExtras.Empty
                }
            }
    }
}
