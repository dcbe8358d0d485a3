/*
 * Supplies a ViewModelStore on demand, taken from the owner that b returns for ownerDelegate each
 * time invoke runs.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BrandGamesFragmentSpecialInlinedViewModelsDefault3(
	private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore {
		val owner = ownerDelegate.value
		return owner.viewModelStore
	}
}
