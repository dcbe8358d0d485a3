/*
 * Picks CreationExtras in priority order: extrasProducer when given, else the owner's default
 * extras, else CreationExtras.Empty.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class BrandGamesFragmentSpecialInlinedViewModelsDefault4(
	private val extrasProducer: (() -> CreationExtras)?,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
	override fun invoke(): CreationExtras {
		// A non-null producer returns early, so b(ownerDelegate) is then never called.
		extrasProducer?.let { return it() }

		val owner = ownerDelegate.value
		return if (owner is HasDefaultViewModelProviderFactory) {
			owner.defaultViewModelCreationExtras
		} else {
			CreationExtras.Empty
		}
	}
}
