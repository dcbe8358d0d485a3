package org.melvorix.client1.features.main

import org.melvorix.uikit.components.navigationbar.NavigationBarType

/** Which bottom bar shows (the tab bar, or the navigation bar of [tabBarType]) and whether betting tabs do. */
data class TabBarUiState(
    val tabBarType: NavigationBarType,
    val navigationBarEnabled: Boolean,
    val bettingDisabled: Boolean,
)

/** The number of events in the coupon. */
data class BetSlipState(val count: Number)
