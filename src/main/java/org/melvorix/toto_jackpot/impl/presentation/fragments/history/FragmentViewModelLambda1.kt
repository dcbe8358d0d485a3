/*
 * Returns the same captured fragment on every call, acting as a zero-argument function.
 */
package org.melvorix.toto_jackpot.impl.presentation.fragments.history

import androidx.fragment.app.Fragment

class FragmentViewModelLambda1(
	private val fragment: Fragment,
) : Function0<Fragment> {
	override fun invoke() = fragment
}
