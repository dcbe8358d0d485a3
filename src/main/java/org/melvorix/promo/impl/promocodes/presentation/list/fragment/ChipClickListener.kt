/*
 * Passes each clicked chip model unchanged to the view model's onChipItemClicked. It keeps no
 * state beyond the view model, so one instance can serve every chip.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import bp2.PromoCodeListChipUiModel
import org.melvorix.promo.impl.promocodes.presentation.list.viewmodel.PromoCodeListViewModel

internal class ChipClickListener(
    private val viewModel: PromoCodeListViewModel
) : Function1<PromoCodeListChipUiModel, Unit> {

    override operator fun invoke(chipUiModel: PromoCodeListChipUiModel) {
        viewModel.onChipItemClicked(chipUiModel)
    }

}
