/*
 * Builds the settings list once, when the view model is created, and turns taps into navigation or
 * one-off actions for the fragment. items is state the fragment redraws from; actions carries
 * dialogs and messages, each emitted from its own coroutine by send. Log-out confirmation and the
 * test-section password return from the fragment's dialogs through onLogOutConfirmed and
 * onTestSectionPassword. Besides the list, versionTaps is the only mutable state.
 */
package com.melvorix.settings.impl.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import com.melvorix.settings.impl.domain.CheckTestSectionPasswordUseCase
import commonresources.StringResources
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.main_menu.impl.data.MenuRepository
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resources.ResourceManager
import security.settings.ui.DiffItem
import security.settings.ui.HeaderUiModel
import security.settings.ui.LogOutUiModel
import security.settings.ui.MenuItem2
import org.melvorix.pin_code.impl.navigation.PinCodeSettingsScreen
import org.melvorix.onboarding_section.impl.presentation.OnboardingSectionsScreen
import org.melvorix.mailing.impl.presentation.MailingManagementScreen
import security.settings.ui.SettingsAppVersionUiModel
import security.settings.ui.SettingsAppVersionUiModel.AppVersionPayload.NeedUpdate
import security.settings.ui.SettingsAppVersionUiModel.AppVersionPayload.SubTitle

/**
 * The settings list: the app version (and whether a newer one is out), log-out and mailing
 * management for a signed-in user, the PIN code and the tips. Tapping the version of an up-to-date app [TEST_SECTION_TAPS]
 * times asks the test-section password.
 */
class SettingsViewModel @Inject constructor(
    private val context: Context,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val tokenRefresher: TokenRefresher,
    private val menuRepository: MenuRepository,
    private val checkTestSectionPasswordUseCase: CheckTestSectionPasswordUseCase,
    private val resourceManager: ResourceManager,
    private val router: Router,
) : ViewModel() {

    /**
     * One-off commands for the fragment: a log-out confirmation dialog, the test-section password
     * dialog, and an error snackbar with the given text.
     */
    sealed interface Action {
        object ConfirmLogOut : Action
        object AskTestSectionPassword : Action
        data class ShowMessage(val text: String) : Action
    }

    /**
     * Empty until load finishes, and left empty when it fails.
     */
    private val itemsState = MutableStateFlow<List<AdapterItem>>(emptyList())
    val items: StateFlow<List<AdapterItem>> = itemsState

    private val actionFlow = OneExecuteActionFlow<Action>()
    val actions: Flow<Action> = actionFlow

    /**
     * Counts taps on the up-to-date version row; taps on other rows don't reset it.
     */
    private var versionTaps = 0

    init {
        load()
    }

    fun onItemClick(item: DiffItem) {
        // The first matching branch runs. Taps on the header, or on a version row that needs an
        // update, do nothing.
        when {
            item is LogOutUiModel -> send(Action.ConfirmLogOut)
            item is MenuItem2.PinCodeUiModel -> router.navigateTo(PinCodeSettingsScreen())
            item is MenuItem2.OnboardingSectionUiModel -> router.navigateTo(OnboardingSectionsScreen())
            item is MenuItem2.MailingManagementUiModel -> router.navigateTo(MailingManagementScreen())
            // Because && short-circuits, versionTaps grows only for the version row of an
            // up-to-date app. Example: taps one to four leave it at 1 to 4 and fall through. The
            // fifth makes it 5 >= 5, resets it to 0 and asks for the password.
            item is SettingsAppVersionUiModel && !item.needUpdate.value && ++versionTaps >= TEST_SECTION_TAPS -> {
                versionTaps = 0
                send(Action.AskTestSectionPassword)
            }
        }
    }

    /** Signing out drops the user's token; the menu shows the guest's view when the user goes back. */
    fun onLogOutConfirmed() {
        tokenRefresher.token = ""
        router.exit()
    }

    fun onTestSectionPassword(password: String) {
        // A refused password shows the wrong-password message; an accepted one sends no action
        // from here.
        if (!checkTestSectionPasswordUseCase(password)) send(Action.ShowMessage(resourceManager.getString(StringResources.test_section_wrong_password)))
    }

    private fun load() {
        // The first lambda handles a failure in the block, such as the config request, as a
        // ShowMessage. It uses the error's message, or the data-retrieval text when there is none.
        viewModelScope.launchCatching({ send(Action.ShowMessage(it.message ?: resourceManager.getString(StringResources.data_retrieval_error))) }) {
            val installed = installedVersion()
            val latest = menuRepository.config().latestVersion
            // The order is fixed: header, version, then log-out and mailing only for a signed-in
            // user, then PIN code and tips. takeIf yields null for a guest and listOfNotNull drops
            // it.
            itemsState.value = listOfNotNull(
                HeaderUiModel(resourceManager.getString(StringResources.menu_settings), true),
                SettingsAppVersionUiModel(SubTitle(installed), NeedUpdate(isOlder(installed, latest)), true),
                LogOutUiModel(true).takeIf { getAuthorizationStateUseCase() },
                mailingRow().takeIf { getAuthorizationStateUseCase() },
                pinCodeRow(),
                tipsRow(),
            )
        }
    }

    /** The PIN lock of the app (kept on the device): opens the PIN settings. */
    private fun pinCodeRow() = MenuItem2.PinCodeUiModel(
        resourceManager.getString(StringResources.pin_code_title), 0, MenuItem2.ItemDiffs.EndText(""), MenuItem2.ItemDiffs.Enable(true),
        visibility = true, clickable = true,
    )

    /** The user's e-mail, phone and mailing subscriptions: opens mailing management. */
    private fun mailingRow() = MenuItem2.MailingManagementUiModel(
        resourceManager.getString(StringResources.mailing_management_title), 0, MenuItem2.ItemDiffs.EndText(""), MenuItem2.ItemDiffs.Enable(true),
        visibility = true, clickable = true,
    )

    /** The tips list of the app's parts: opens it. */
    private fun tipsRow() = MenuItem2.OnboardingSectionUiModel(
        resourceManager.getString(StringResources.tips_title), 0, MenuItem2.ItemDiffs.EndText(""), MenuItem2.ItemDiffs.Enable(true),
        clickable = true, visibility = true,
    )

    /**
     * A failed lookup or a null versionName gives an empty string, which isOlder reads as version
     * 0.
     */
    private fun installedVersion(): String =
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }.getOrNull().orEmpty()

    private fun send(action: Action) {
        // Launching lets non-suspending callers such as onItemClick emit, with each action in its
        // own coroutine.
        viewModelScope.launch { actionFlow.emit(action) }
    }

    companion object {
        const val TEST_SECTION_TAPS = 5

        /** Compares dotted versions part by part: "1.9" is older than "1.10". */
        fun isOlder(version: String, than: String): Boolean {
            // A non-numeric part counts as 0, and so does a missing part, so "1.2" and "1.2.0" are
            // equal.
            val a = version.split('.').map { it.toIntOrNull() ?: 0 }
            val b = than.split('.').map { it.toIntOrNull() ?: 0 }
            // Example: "1.9" against "1.10" gives [1, 9] and [1, 10]. The first differing part
            // compares 9 with 10 as -1, so it is older. Equal versions have no differing part,
            // firstOrNull gives null, and the result is false.
            return (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } compareTo b.getOrElse(it) { 0 } }.firstOrNull { it != 0 } == -1
        }
    }
}
