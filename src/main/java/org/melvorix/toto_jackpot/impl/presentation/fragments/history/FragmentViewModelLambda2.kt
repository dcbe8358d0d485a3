/*
 * Forwards to the wrapped producer on each call, so whatever owner it returns passes through
 * unchanged.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.lifecycle.ViewModelStoreOwner

class FragmentViewModelLambda2(
	private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStoreOwner> {
	override fun invoke() = ownerProducer.invoke()
}
