/*
 * Returns the fragment given at construction on every call, unchanged.
 */
package org.melvorix.casino.brands.presentation.fragments

import androidx.fragment.app.Fragment

class BrandGamesFragmentSpecialInlinedViewModelsDefault6(
	private val fragment: Fragment
) : Function0<Fragment> {
	override fun invoke(): Fragment {
		return fragment
	}
}
