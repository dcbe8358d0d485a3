/*
 * Inflates the horizontal row binding with attachToParent false, because the adapter attaches the
 * view itself; passing the parent still lets its layout params resolve.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import mo2.PromoAdditionalHorizontalBinding

internal object PromoAdditionalHorizontalBindingFactory : (LayoutInflater, ViewGroup) -> PromoAdditionalHorizontalBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): PromoAdditionalHorizontalBinding {
        return PromoAdditionalHorizontalBinding.inflate(inflater, parent, false)
    }
}
