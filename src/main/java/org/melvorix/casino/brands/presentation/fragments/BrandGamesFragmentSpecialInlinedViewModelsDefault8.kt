/*
 * Hands back the ViewModelStore of the owner returned by b(ownerDelegate), looking it up again on
 * each invoke call.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BrandGamesFragmentSpecialInlinedViewModelsDefault8(
	private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore {
		val owner = ownerDelegate.value
		return owner.viewModelStore
	}
}
