/*
 * A stateless singleton function that binds an already inflated view to
 * FragmentPromoCodesListBinding, so it fits wherever a View-to-binding function is expected.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import android.view.View
import mo2.FragmentPromoCodesListBinding

internal object FragmentBindingFunction : Function1<View, FragmentPromoCodesListBinding> {

    override fun invoke(view: View): FragmentPromoCodesListBinding {
        return FragmentPromoCodesListBinding.bind(view)
    }

}
