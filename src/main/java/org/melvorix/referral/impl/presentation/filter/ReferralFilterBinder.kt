/*
 * Creates FragmentReferralFilterBinding from an already-inflated view, as a singleton function
 * object of type (View) -> binding.
 */
package org.melvorix.referral.impl.presentation.filter

import android.view.View
import org.melvorix.referral.impl.databinding.FragmentReferralFilterBinding

internal object ReferralFilterBinder : (View) -> FragmentReferralFilterBinding {
    override fun invoke(view: View): FragmentReferralFilterBinding {
        return FragmentReferralFilterBinding.bind(view)
    }
}
