/*
 * When invoked, casts the held action to NavigationAction.NavigateTo and passes its destination to
 * the fragment presenter's onNavigateTo; any other action type makes the cast throw
 * ClassCastException.
 */
package org.melvorix.bet_constructor.impl.makebet.presentation.fragment

import org.melvorix.bet_constructor.impl.makebet.presentation.viewmodel.MakeBetSimpleViewModel.NavigationAction

internal class NavigationActionLambda(
    private val fragment: MakeBetSimpleFragment,
    private val action: NavigationAction
) : Function0<Unit> {
    override fun invoke() {
        fragment.presenter.onNavigateTo((action as NavigationAction.NavigateTo).destination)
    }
}
