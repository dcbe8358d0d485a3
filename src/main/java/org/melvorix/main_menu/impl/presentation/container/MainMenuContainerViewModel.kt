/*
 * Drives the menu tab's header. Each new collector of uiState runs refresh, which loads the server
 * menu config, publishes its style through menuStyleFlow and fills UiState for either a guest or a
 * signed-in user. One-shot events go through uiAction. The chosen account's id lives in the
 * SavedStateHandle, and switching accounts passes through onBalanceSelected, setBalanceToChange
 * and then a confirm or a cancel.
 */
package org.melvorix.main_menu.impl.presentation.container

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.MoneyFormatter
import com.melvorix.onexuser.domain.balance.model.Balance
import com.melvorix.onexuser.domain.balance.usecase.UpdateUserBalancesUseCase
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import com.melvorix.onexuser.domain.usecases.GetProfileWithoutRetryUseCase
import commonresources.StringResources
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import om1.CalendarEventFeature
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.main_menu.impl.data.MenuRepository
import org.melvorix.main_menu.impl.navigation.MenuScreens
import org.melvorix.remoteconfig.domain.models.MainMenuStyleConfigType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.uikit.components.accountselection.AccountSelectionStyle
import resources.ResourceManager
import sessiontimer.SessionTimerRepository

/**
 * The menu tab's header: who is signed in (or the login and registration buttons), the chosen
 * account with its balance, the session time, and the look of the menu below.
 */
class MainMenuContainerViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val updateUserBalancesUseCase: UpdateUserBalancesUseCase,
    private val getProfileWithoutRetryUseCase: GetProfileWithoutRetryUseCase,
    private val menuRepository: MenuRepository,
    private val sessionTimerRepository: SessionTimerRepository,
    private val calendarEventFeature: CalendarEventFeature,
    private val resourceManager: ResourceManager,
    private val screens: MenuScreens,
) : ViewModel() {

    /**
     * Every field defaults to the empty guest look. refresh replaces the whole state at once, so
     * any field it does not name falls back to these defaults.
     */
    data class UiState(
        val sessionTimerVisible: Boolean = false,
        val accountSelectionVisible: Boolean = false,
        val accountTitle: String = "",
        val balance: String = "",
        val currencySymbol: String = "",
        val authButtonsVisible: Boolean = false,
        val messagesVisible: Boolean = false,
        val messagesCount: Int = 0,
        val title: String = "",
        val subtitle: String = "",
        val showNewYearIcon: Boolean = false,
        val profileState: ProfileState = ProfileState.GUEST,
    )

    sealed interface UiAction {
        data class SetProgressVisible(val value: Boolean) : UiAction
        object ShowBalanceSelector : UiAction
        data class ShowBalanceDialog(val message: String, val balanceModel: Balance) : UiAction
        data class ShowSnackbar(val text: String) : UiAction
    }

    private val state = MutableStateFlow(UiState())

    /** Read again each time the screen starts showing it: signing in or out happens on other screens. */
    val uiState: Flow<UiState> = state.onSubscription {
        // Runs after the collector is subscribed, so the collector receives every state that
        // refresh writes. A failure becomes a snackbar, while cancellation is rethrown so that
        // leaving the screen is not reported as an error.
        try {
            refresh()
        } catch (error: Exception) {
            if (error is CancellationException) throw error
            showError(error)
        }
    }

    private val actions = OneExecuteActionFlow<UiAction>()
    val uiAction: Flow<UiAction> = actions

    val accountSelectionStyle: Flow<AccountSelectionStyle> = flowOf(AccountSelectionStyle.PRIMARY)

    /**
     * Stays null until the first config arrives; filterNotNull keeps menuStyleFlow silent until
     * then.
     */
    private val menuStyle = MutableStateFlow<MainMenuStyleConfigType?>(null)
    val menuStyleFlow: Flow<MainMenuStyleConfigType> = menuStyle.filterNotNull()

    /** The time since the session began, as h:mm:ss, every second. */
    val sessionTimer: Flow<String> = flow {
        while (true) {
            // Example: 3,723,000 ms is 3723 s, shown as 1:02:03. Hours do not wrap, so 90,000 s
            // reads 25:00:00. Each collector runs its own loop, which ends when its collection is
            // cancelled during delay.
            val seconds = sessionTimerRepository.sessionMillis() / 1000
            emit(String.format(Locale.ENGLISH, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
            delay(1000)
        }
    }

    /**
     * The account awaiting the user's answer in the change dialog. It is cleared on both confirm
     * and cancel, so a later answer cannot act on an old account.
     */
    private var balanceToChange: Balance? = null

    fun onLoginClicked() = router.navigateTo(screens.login())

    fun onRegistrationClicked() = router.navigateTo(screens.registration())

    fun onSettingsClicked() = router.navigateTo(screens.settings())

    /**
     * messages() is always null here, so this does nothing; the Unit fallback makes the expression
     * non-null.
     */
    fun onMessagesClicked() = screens.messages()?.let(router::navigateTo) ?: Unit

    fun onTopUpClicked() = screens.topUp()?.let(router::navigateTo) ?: Unit

    /** The header leads a guest to sign in and a user to their profile. */
    fun onToolbarClicked() {
        val screen = if (getAuthorizationStateUseCase()) screens.profile() else screens.login()
        screen?.let(router::navigateTo)
    }

    fun onAccountClicked() = send(UiAction.ShowBalanceSelector)

    fun onUpdateBalanceClicked() {
        // The spinner is hidden on success by the emit below and on failure by showError, the
        // handler given to launchCatching.
        send(UiAction.SetProgressVisible(true))
        viewModelScope.launchCatching(::showError) {
            refresh()
            actions.emit(UiAction.SetProgressVisible(false))
        }
    }

    /** Another account becomes the active one only once the user says so. */
    fun onBalanceSelected(balance: Balance?) {
        // A null choice, or the account already stored as selected, asks nothing.
        balance ?: return
        if (balance.id == savedStateHandle.get<Long>(SELECTED_BALANCE)) return
        send(UiAction.ShowBalanceDialog(resourceManager.getString(StringResources.menu_change_account, balance.name), balance))
    }

    fun setBalanceToChange(balance: Balance?) {
        balanceToChange = balance
    }

    fun onChangeBalanceConfirmed(change: Boolean) {
        val balance = balanceToChange
        balanceToChange = null
        if (change && balance != null) select(balance)
    }

    fun onChangeBalanceCanceled() {
        balanceToChange = null
    }

    private fun select(balance: Balance) {
        // Stored before refresh, which reads this key to pick the active account; SavedStateHandle
        // keeps the value across process recreation.
        savedStateHandle[SELECTED_BALANCE] = balance.id
        viewModelScope.launchCatching(::showError) { refresh() }
    }

    private suspend fun refresh() {
        // The config is loaded first so that the menu style is published for guests too. If a
        // later step throws, menuStyle keeps the new value while state stays as it was.
        val config = menuRepository.config()
        menuStyle.value = config.style
        val newYear = calendarEventFeature.getCalendarEventTypeUseCase()() == CalendarEventType.NEW_YEAR
        // Guests return here, before the session timer starts and before balances or the profile
        // are requested.
        if (!getAuthorizationStateUseCase()) {
            state.value = UiState(authButtonsVisible = true, title = resourceManager.getString(StringResources.menu_title), showNewYearIcon = newYear)
            return
        }
        sessionTimerRepository.startSession()
        updateUserBalancesUseCase()
        // The saved id picks the active account, and the result is written back. The first refresh
        // therefore stores an id for onBalanceSelected to compare against, and the use case's
        // activeId is kept in step.
        val selected = updateUserBalancesUseCase.active(savedStateHandle.get<Long>(SELECTED_BALANCE))
        savedStateHandle[SELECTED_BALANCE] = selected?.id
        updateUserBalancesUseCase.activeId = selected?.id
        val profile = getProfileWithoutRetryUseCase(withUpdate = true)
        // accountSelectionVisible is false when no account is chosen, and the profile icon shows
        // SECURED when the config marks the account as secured.
        state.value = UiState(
            sessionTimerVisible = true,
            accountSelectionVisible = selected != null,
            accountTitle = selected?.name.orEmpty(),
            balance = selected?.let { MoneyFormatter.format(it.money) }.orEmpty(),
            currencySymbol = selected?.currencySymbol.orEmpty(),
            messagesVisible = true,
            messagesCount = config.messages,
            title = resourceManager.getString(StringResources.menu_user_id, profile.id),
            subtitle = profile.phone,
            showNewYearIcon = newYear,
            profileState = if (config.secured) ProfileState.SECURED else ProfileState.AUTHORIZED,
        )
    }

    private fun showError(error: Throwable) {
        send(UiAction.SetProgressVisible(false))
        send(UiAction.ShowSnackbar(error.message ?: resourceManager.getString(StringResources.data_retrieval_error)))
    }

    private fun send(action: UiAction) {
        // Launched in viewModelScope so that plain click handlers can emit without suspending.
        viewModelScope.launch { actions.emit(action) }
    }

    private companion object {
        const val SELECTED_BALANCE = "SELECTED_BALANCE"
    }
}
