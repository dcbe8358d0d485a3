package org.melvorix.feature.balance_management.impl.presentation.states

/** Top up and Withdraw: usable once there is an account to pay into or out of. */
data class BalanceManagementPaymentButtonsUiState(
    val enabled: Boolean = false,
)
