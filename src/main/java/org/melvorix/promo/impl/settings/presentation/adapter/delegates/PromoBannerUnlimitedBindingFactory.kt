/*
 * Builds the unlimited banner's view binding by inflating its layout against a parent view group.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PromoBannerUnlimitedBinding

object PromoBannerUnlimitedBindingFactory : (LayoutInflater, ViewGroup) -> PromoBannerUnlimitedBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): PromoBannerUnlimitedBinding {
        // Passing false keeps the new view unattached; the parent only supplies layout parameters.
        return PromoBannerUnlimitedBinding.inflate(layoutInflater, parent, false)
    }
}
