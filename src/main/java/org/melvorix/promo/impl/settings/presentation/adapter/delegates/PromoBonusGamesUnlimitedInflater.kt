/*
 * Creates the layout inflater from the parent's context, so inflated rows use that context's theme
 * and resources.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

internal data object PromoBonusGamesUnlimitedInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup): LayoutInflater {
        return LayoutInflater.from(parent.context)
    }
}
