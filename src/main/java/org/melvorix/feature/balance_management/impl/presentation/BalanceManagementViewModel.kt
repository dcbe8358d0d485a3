/*
 * Loads the active balance once, when the view model is created, and publishes it as three state
 * flows (app bar, payment buttons, shimmers) plus a one-shot error event. The loaded Balance is
 * kept so that Top up and Withdraw can pass its id to the payment screen. Back exits through the
 * injected router.
 */
package org.melvorix.feature.balance_management.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementAppBarUiState
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementPaymentButtonsUiState
import org.melvorix.feature.balance_management.impl.presentation.states.BalanceManagementShimmersState
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchCatching
import stubs.PaymentScreen

/**
 * Balance management: the active account (the one made active in the menu's account block, else
 * the main one) with its balance in the app bar, and the payments to top it up or withdraw from it.
 */
class BalanceManagementViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val updateUserBalancesUseCase: UpdateUserBalancesUseCase,
) : ViewModel() {

    sealed interface Event {
        data object LoadError : Event
    }

    private val appBarState = MutableStateFlow(BalanceManagementAppBarUiState())
    private val paymentButtonsState = MutableStateFlow(BalanceManagementPaymentButtonsUiState())
    private val shimmersState = MutableStateFlow<BalanceManagementShimmersState>(BalanceManagementShimmersState.Shown)
    /**
     * Buffered: trySend adds an event without suspending, and through receiveAsFlow each event is
     * taken by one collector only.
     */
    private val events = Channel<Event>(Channel.BUFFERED)

    /**
     * Null until a load succeeds with an active account; openPayment does nothing while it is
     * null.
     */
    private var balance: Balance? = null

    init {
        load()
    }

    fun getAppBarState(): StateFlow<BalanceManagementAppBarUiState> = appBarState

    fun getPaymentButtonsState(): StateFlow<BalanceManagementPaymentButtonsUiState> = paymentButtonsState

    fun getShimmersState(): StateFlow<BalanceManagementShimmersState> = shimmersState

    fun getEvents(): Flow<Event> = events.receiveAsFlow()

    fun onBackClicked() = router.exit()

    fun onTopUpClicked() = openPayment(deposit = true)

    fun onWithdrawClicked() = openPayment(deposit = false)

    private fun openPayment(deposit: Boolean) {
        // Example: with no active account, balance is null and a click returns here without
        // navigating.
        val balance = balance ?: return
        router.navigateTo(PaymentScreen(deposit, balance.id))
    }

    private fun load() {
        // The first lambda is the failure path: it only hides the shimmers and sends LoadError, so
        // the app bar stays empty and the buttons stay disabled.
        viewModelScope.launchCatching({
            shimmersState.value = BalanceManagementShimmersState.Hidden
            events.trySend(Event.LoadError)
        }) {
            // Runs the update before active() is read.
            updateUserBalancesUseCase()
            val active = updateUserBalancesUseCase.active()
            balance = active
            appBarState.value = BalanceManagementAppBarUiState(
                accountName = active?.name.orEmpty(),
                balance = active?.let { MoneyFormatter.format(it.money, it.currencySymbol) }.orEmpty(),
            )
            // With no active account, the name and balance come out as "" and the buttons stay
            // disabled.
            paymentButtonsState.value = BalanceManagementPaymentButtonsUiState(enabled = active != null)
            shimmersState.value = BalanceManagementShimmersState.Hidden
        }
    }
}
