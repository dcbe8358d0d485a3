/*
 * Turns a view into FragmentBrandInfoBinding; BrandInfoFragment passes this object to viewBinding
 * to get its views.
 */
package org.melvorix.casino.brands.presentation.fragments

import android.view.View
import org.melvorix.casino.impl.databinding.FragmentBrandInfoBinding

internal object BrandInfoFragmentViewBinder : Function1<View, FragmentBrandInfoBinding> {

	override fun invoke(view: View): FragmentBrandInfoBinding = FragmentBrandInfoBinding.bind(view)
}
