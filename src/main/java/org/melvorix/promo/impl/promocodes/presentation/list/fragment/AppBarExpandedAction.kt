/*
 * Tells the fragment's view model that the app bar is expanded by passing isExpanded true.
 */
package org.melvorix.promo.impl.promocodes.presentation.list.fragment

internal class AppBarExpandedAction(private val fragment: PromoCodeListFragment) :
    Function0<Unit> {

    override operator fun invoke(): Unit {
        fragment.viewModel.updateAppBarState(isExpanded = true)
    }

}
