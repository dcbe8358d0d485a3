/*
 * Sends each PromoCodeListScreenState it receives to the fragment's handleScreenState, so it can
 * serve as the suspend action of a flow observer.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

import org.melvorix.promo.impl.promocodes.presentation.list.viewmodel.PromoCodeListViewModel

private class ScreenStateHandler(
    private val fragment: PromoCodeListFragment,
) : suspend (PromoCodeListViewModel.PromoCodeListScreenState) -> Unit {
    override suspend fun invoke(state: PromoCodeListViewModel.PromoCodeListScreenState) =
        fragment.handleScreenState(state)
}
