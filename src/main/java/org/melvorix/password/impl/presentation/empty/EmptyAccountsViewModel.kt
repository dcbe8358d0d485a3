package org.melvorix.password.impl.presentation.empty

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import accountsadapter.AccountChoiceItem
import com.melvorix.onexuser.presentation.NavigationEnum
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import androidx.lifecycle.viewModelScope
import org.melvorix.password.impl.presentation.password_restore.RestoreSteps
import org.melvorix.ui_common.router.Router
import passwordmodule.AccountsParams

/** The accounts the confirmed restore found: one is chosen, then its new password is set (each account screen reads it under its own names). */
class EmptyAccountsViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val params: AccountsParams,
) : ViewModel() {

    private val selected = MutableStateFlow(params.accounts.singleOrNull())

    val isFirstButtonEnabled: StateFlow<Boolean> =
        selected.map { it != null }.stateIn(viewModelScope, SharingStarted.Eagerly, selected.value != null)

    val accountItems: StateFlow<List<AccountChoiceItem>> =
        selected.map(::items).stateIn(viewModelScope, SharingStarted.Eagerly, items(selected.value))

    val buttonEnabled: StateFlow<Boolean> get() = isFirstButtonEnabled
    val resetPasswordEnable: StateFlow<Boolean> get() = isFirstButtonEnabled
    val model: StateFlow<List<AccountChoiceItem>> get() = accountItems

    fun onAccountSelected(accountId: Long) {
        selected.value = accountId
    }

    fun onFirstButtonClick() {
        val accountId = selected.value ?: return
        router.replaceScreen(RestoreSteps.newPassword(params.holder.token, accountId))
    }

    /** The restore is interrupted: back to where it was started from. */
    fun onBackPressed(navigation: NavigationEnum) = router.exit()

    fun onButtonClicked() = onFirstButtonClick()
    fun onResetPasswordClick() = onFirstButtonClick()
    fun onBackConfirmed(navigation: NavigationEnum) = onBackPressed(navigation)

    /** The restore's token is no longer valid: nothing is left to choose for, back to where it was started from. */
    fun onRottenTokenErrorClosed() = router.exit()

    private fun items(selected: Long?) = params.accounts.map { AccountChoiceItem(it, it == selected) }
}
