package org.melvorix.feature.balance_management.impl.presentation.states

/** The shimmers standing in for the balance while it loads. */
sealed interface BalanceManagementShimmersState {
    data object Shown : BalanceManagementShimmersState

    data object Hidden : BalanceManagementShimmersState
}
