/*
 * Chooses the ViewModelProvider.Factory: the owner's default factory when the owner offers one,
 * otherwise the default factory of the fragment passed in.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class BrandGamesFragmentSpecialInlinedViewModelsDefault5(
	private val fragment: Fragment,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
	override fun invoke(): ViewModelProvider.Factory {
		val owner = ownerDelegate.value
		// Owners lacking HasDefaultViewModelProviderFactory fall back to fragment, so a factory is
		// always returned.
		return if (owner is HasDefaultViewModelProviderFactory) {
			owner.defaultViewModelProviderFactory
		} else {
			fragment.defaultViewModelProviderFactory
		}
	}
}
