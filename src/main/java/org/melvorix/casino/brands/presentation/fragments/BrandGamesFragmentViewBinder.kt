/*
 * Wraps FragmentBrandGamesBinding.bind as a singleton View-to-binding function, the shape that
 * viewBinding accepts.
 */
package org.melvorix.casino.brands.presentation.fragments

import android.view.View
import org.melvorix.casino.impl.databinding.FragmentBrandGamesBinding

internal object BrandGamesFragmentViewBinder : Function1<View, FragmentBrandGamesBinding> {

	override fun invoke(view: View): FragmentBrandGamesBinding = FragmentBrandGamesBinding.bind(view)
}
