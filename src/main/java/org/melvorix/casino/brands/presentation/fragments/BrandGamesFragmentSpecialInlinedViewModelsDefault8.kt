/*
 * Hands back the ViewModelStore of the owner returned by b(ownerDelegate), looking it up again on
 * each invoke call.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.fragment.app.b
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class BrandGamesFragmentSpecialInlinedViewModelsDefault8(
	private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
	override fun invoke(): ViewModelStore {
		val owner = b(ownerDelegate)
		return owner.viewModelStore
	}
}
