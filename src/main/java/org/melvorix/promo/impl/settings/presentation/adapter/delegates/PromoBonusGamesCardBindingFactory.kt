/*
 * Inflates the bonus games card layout into its binding. Passing false leaves the new view
 * unattached, with the parent giving only layout parameters.
 */
package org.melvorix.promo.impl.settings.presentation.adapter.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import databinding.PromoBonusGamesCardBinding

object PromoBonusGamesCardBindingFactory : (LayoutInflater, ViewGroup) -> PromoBonusGamesCardBinding {

    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): PromoBonusGamesCardBinding =
        PromoBonusGamesCardBinding.inflate(layoutInflater, parent, false)
}
