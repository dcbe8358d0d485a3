/*
 * Reports a collapsed app bar by calling the fragment view model's updateAppBarState with
 * isExpanded false.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

internal class AppBarCollapsedAction(
    private val fragment: PromoCodeListFragment
) : Function0<Unit> {

    override operator fun invoke() {
        fragment.viewModel.updateAppBarState(isExpanded = false)
    }

}
