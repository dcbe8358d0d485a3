/*
 * Yields the view model store of a lazily resolved owner.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelLambda3(
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
	/**
	 * The first call resolves the owner, and later calls reuse that same Lazy value.
	 */
	override fun invoke() = ownerDelegate.value.viewModelStore
}
