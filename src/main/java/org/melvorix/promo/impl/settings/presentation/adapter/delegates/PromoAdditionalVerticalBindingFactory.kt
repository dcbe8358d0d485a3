/*
 * Inflates the vertical row binding with attachToParent false, because the adapter attaches the
 * view itself; passing the parent still lets its layout params resolve.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import mo2.PromoAdditionalVerticalBinding

internal object PromoAdditionalVerticalBindingFactory : (LayoutInflater, ViewGroup) -> PromoAdditionalVerticalBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): PromoAdditionalVerticalBinding {
        return PromoAdditionalVerticalBinding.inflate(inflater, parent, false)
    }
}
