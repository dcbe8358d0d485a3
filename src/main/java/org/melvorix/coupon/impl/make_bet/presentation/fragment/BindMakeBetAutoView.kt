/*
 * Wraps the generated FragmentMakeBetAutoBinding.bind call as a function from an already inflated
 * View to its binding.
 */
package org.melvorix.coupon.impl.make_bet.presentation.fragment

import android.view.View
import databinding.FragmentMakeBetAutoBinding

@Suppress("NOTHING_TO_INLINE")
internal class BindMakeBetAutoView : (View) -> FragmentMakeBetAutoBinding {
    override fun invoke(view: View) = FragmentMakeBetAutoBinding.bind(view)
}
