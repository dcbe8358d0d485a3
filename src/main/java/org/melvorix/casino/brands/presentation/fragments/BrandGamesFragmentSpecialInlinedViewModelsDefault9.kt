/*
 * Resolves CreationExtras with a fixed precedence: extrasProducer first, then the owner's
 * defaults, then CreationExtras.Empty.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class BrandGamesFragmentSpecialInlinedViewModelsDefault9(
	private val extrasProducer: (() -> CreationExtras)?,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
	override fun invoke(): CreationExtras {
		// When a producer is present its result is returned at once and ownerDelegate is never
		// touched.
		extrasProducer?.let { return it() }

		val owner = ownerDelegate.value
		return if (owner is HasDefaultViewModelProviderFactory) {
			owner.defaultViewModelCreationExtras
		} else {
			CreationExtras.Empty
		}
	}
}
