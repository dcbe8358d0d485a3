package uistate

import com.melvorix.onexuser.domain.balance.model.Balance

/** The account a bet is taken from, as the bet panel shows it. */
sealed interface BalanceUiState {
    object Loading : BalanceUiState

    object Error : BalanceUiState

    data class Content(val balance: Balance) : BalanceUiState
}
