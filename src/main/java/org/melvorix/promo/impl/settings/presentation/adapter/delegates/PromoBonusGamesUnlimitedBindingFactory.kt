/*
 * Inflates the row binding into the parent without attaching it, since the list attaches the view
 * itself when the row is shown.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import mo2.PromoBonusGamesUnlimitedBinding

internal data object PromoBonusGamesUnlimitedBindingFactory : (LayoutInflater, ViewGroup) -> PromoBonusGamesUnlimitedBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): PromoBonusGamesUnlimitedBinding {
        return PromoBonusGamesUnlimitedBinding.inflate(inflater, parent, false)
    }
}
