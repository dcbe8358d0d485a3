/*
 * Forwards each call to ownerProducer, so the owner is fetched again every time rather than
 * cached.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.lifecycle.ViewModelStoreOwner

class BrandGamesFragmentSpecialInlinedViewModelsDefault7(
	private val ownerProducer: Function0<ViewModelStoreOwner>
) : Function0<ViewModelStoreOwner> {
	override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
