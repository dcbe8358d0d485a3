/*
 * Non-suspending click callback that hands the clicked PromoCodeListInfoUiModel to the fragment's
 * onCopyItemClicked.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import promolistmodels.PromoCodeListInfoUiModel

private class CopyItemClickListener(
    private val fragment: PromoCodeListFragment,
) : (PromoCodeListInfoUiModel) -> Unit {
    override fun invoke(item: PromoCodeListInfoUiModel) = fragment.onCopyItemClicked(item)
}
