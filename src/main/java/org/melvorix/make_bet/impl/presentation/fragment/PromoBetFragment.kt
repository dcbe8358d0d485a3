/*
 * Fragment that shows the promo bet layout, which is fixed by the resource passed to BaseFragment.
 * Its view binding comes from a delegate, and view setup is left to the base class.
 */
package org.melvorix.make_bet.impl.presentation.fragment

import android.os.Bundle
import org.melvorix.make_bet.impl.R
import org.melvorix.make_bet.impl.databinding.MakeBetPromoFragmentBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.ViewBindingDelegates

class PromoBetFragment : BaseFragment(R.layout.make_bet_promo_fragment) {

    /**
     * The delegate builds the binding from the fragment's view using
     * MakeBetPromoFragmentBinding::bind.
     */
    private val binding by ViewBindingDelegates.viewBinding(this, MakeBetPromoFragmentBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
    }

    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance(): PromoBetFragment {
            return PromoBetFragment()
        }
    }
}
