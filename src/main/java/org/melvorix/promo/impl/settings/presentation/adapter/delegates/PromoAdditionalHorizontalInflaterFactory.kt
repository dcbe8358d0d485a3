/*
 * Supplies the LayoutInflater for horizontal rows, taken from the parent ViewGroup's context.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

internal object PromoAdditionalHorizontalInflaterFactory : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup) = LayoutInflater.from(parent.context)
}
