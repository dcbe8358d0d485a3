/*
 * Chooses the view model factory: the owner's own default factory when it offers one, otherwise
 * the fragment's default factory.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelLambda5(
	private val fragment: Fragment,
	private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelProvider.Factory> {
	override fun invoke() = run { val owner = ownerDelegate.value
    // An owner that does not implement HasDefaultViewModelProviderFactory makes the code fall back
    // to the factory of the fragment.
    return@run if (owner is HasDefaultViewModelProviderFactory) {
        owner.defaultViewModelProviderFactory
    } else {
        fragment.defaultViewModelProviderFactory
    } }
}
