/*
 * Passes each received PromoDialogData to the fragment's showErrorDialog, so it can serve as a
 * suspend flow action.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import promoutils.PromoDialogData

private class ErrorDialogHandler(
    private val fragment: PromoCodeListFragment,
) : suspend (PromoDialogData) -> Unit {
    override suspend fun invoke(value: PromoDialogData) = fragment.showErrorDialog(value)
}
