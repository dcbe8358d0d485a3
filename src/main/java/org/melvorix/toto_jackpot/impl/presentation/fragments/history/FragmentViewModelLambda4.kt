/*
 * Picks creation extras for building a view model: a supplied producer wins, otherwise the owner's
 * defaults, otherwise empty extras.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentViewModelLambda4(
	private val extrasProducer: Function0<CreationExtras>?,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
	/**
	 * Only a null producer reaches the fallback, because the producer's own result type is
	 * non-null.
	 */
	override fun invoke() = extrasProducer?.invoke() ?: run {
    val owner = ownerDelegate.value
    if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelCreationExtras
    } else {
        CreationExtras.Empty
    }
}
}
