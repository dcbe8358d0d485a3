package org.melvorix.feature.balance_management.impl.presentation.states

/** The app bar's account: its name and balance with the currency ("" while not loaded). */
data class BalanceManagementAppBarUiState(
    val accountName: String = "",
    val balance: String = "",
)
