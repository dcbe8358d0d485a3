/*
 * Pairs a view state with a view action in a fixed order, with the state first and the action
 * second.
 */
package com.melvorix.main_menu.fragments

import com.melvorix.main_menu.viewmodels.MainMenuViewModel

internal inline fun setupBindingPair(
    state: MainMenuViewModel.ViewState,
    action: MainMenuViewModel.ViewAction
): Pair<MainMenuViewModel.ViewState, MainMenuViewModel.ViewAction> {
    return Pair(state, action)
}
