/*
 * Loads the user's personal data from the repository whenever the screen resumes and turns it into
 * seven display rows. Those rows are exposed with a progress flag and an error state. The last
 * loaded response is kept in data, and every click handler reads it, so taps before the first
 * successful load do nothing. A click either navigates through the router to a screen from
 * PersonalScreens or sends an Action to the view. The view answers with a dialog, and closing that
 * dialog calls back one of the dialog handlers here.
 */
package org.melvorix.personal.impl.presentation.personal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coreresources.StringResources
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.personal.impl.data.PersonalDataResponse
import org.melvorix.personal.impl.data.PersonalRepository
import org.melvorix.personal.impl.presentation.personal.ui_model.PersonalDataItemType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import personalitems.PersonalDataItem
import resources.ResourceManager

/** The user's personal data: loaded each time the screen shows; each row opens what changes it. */
class PersonalDataViewModel @Inject constructor(
    private val router: Router,
    private val repository: PersonalRepository,
    private val screens: PersonalScreens,
    private val resourceManager: ResourceManager,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    sealed interface Action {
        data object ActivateEmail : Action
        data object ActivatePhone : Action
        data object ChangeEmail : Action
        data object BindPhone : Action
        data object PhoneActions : Action
    }

    sealed interface LottieState {
        data object Content : LottieState
        data class Error(val config: LottieConfig) : LottieState
    }

    private val progress = MutableStateFlow(false)
    private val lottieState = MutableStateFlow<LottieState>(LottieState.Content)
    /**
     * Starts as null, and contentFlow drops nulls, so the view sees no rows until the first load
     * succeeds. A failed reload leaves the last rows in place.
     */
    private val content = MutableStateFlow<List<PersonalDataItem>?>(null)
    /**
     * Buffered, so actions sent while nothing collects wait for the next collector. The result of
     * trySend is ignored, so an action is lost only once the buffer is full.
     */
    private val actions = Channel<Action>(Channel.BUFFERED)
    private var data: PersonalDataResponse? = null
    /**
     * Held so a later resume or a pause can cancel a load that is still running.
     */
    private var loadJob: Job? = null

    val progressFlow: StateFlow<Boolean> = progress
    val lottieStateFlow: StateFlow<LottieState> = lottieState
    val contentFlow: Flow<List<PersonalDataItem>> = content.filterNotNull()
    val actionFlow: Flow<Action> = actions.receiveAsFlow()

    /** Reloads, so what another screen changed shows on return. */
    fun onScreenResumed() {
        // Cancelling the previous load first keeps two loads from racing to write data and
        // content.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            progress.value = true
            runCatching { repository.personalData() }
                .onSuccess {
                    data = it
                    content.value = items(it)
                    lottieState.value = LottieState.Content
                }
                .onFailure {
                    // Cancellation is rethrown so a cancelled load ends here instead of showing
                    // the error state. The line that clears progress is then skipped, which is why
                    // onScreenPaused clears it.
                    if (it is CancellationException) throw it
                    lottieState.value = LottieState.Error(
                        lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.personal_data_load_error)
                    )
                }
            progress.value = false
        }
    }

    /**
     * Stops a running load and clears progress itself, because a cancelled load never reaches its
     * own reset.
     */
    fun onScreenPaused() {
        loadJob?.cancel()
        progress.value = false
    }

    fun onBackClicked() = router.exit()

    /** The password can be restored only through a confirmed e-mail: until then the user is asked to confirm it. */
    fun onPasswordClicked(emailChecked: Boolean) {
        val current = data ?: return
        // Goes to the password change when either the caller reports the e-mail as checked or the
        // loaded data marks it confirmed. For example, emailChecked false with emailConfirmed
        // false sends ActivateEmail.
        if (!emailChecked && !current.emailConfirmed) send(Action.ActivateEmail) else navigate(screens.changePassword())
    }

    fun onFillDataClicked() = navigate(screens.profileEdit())

    fun onLoginClicked() = navigate(screens.changeLogin())

    fun onPhoneNumberClicked() {
        val current = data ?: return
        // Checked in order. No phone (null or "") asks to bind one, an unconfirmed phone asks to
        // activate it, and a confirmed phone offers the phone actions.
        when {
            current.phone.isNullOrEmpty() -> send(Action.BindPhone)
            !current.phoneConfirmed -> send(Action.ActivatePhone)
            else -> send(Action.PhoneActions)
        }
    }

    /** A tap on the e-mail, or the confirm-e-mail dialog accepted: an unconfirmed e-mail is bound anew, a confirmed one changed. */
    fun onEmailActionClicked() {
        val current = data ?: return
        if (current.emailConfirmed) send(Action.ChangeEmail) else navigate(screens.bindEmail())
    }

    fun onChangeEmailDialogOkClicked() = navigate(screens.rebindEmail())

    fun onBindPhoneDialogClosed() = navigate(screens.bindPhone())

    fun onPhoneActivationDialogClosed() {
        // Does nothing when no data is loaded or the phone is null. Otherwise the number is passed
        // on to the SMS confirmation screen.
        data?.phone?.let { navigate(screens.activatePhone(it)) }
    }

    fun onPhoneActionDialogClosed(changePhone: Boolean) {
        // False, the dialog's cancel answer, opens nothing.
        if (changePhone) navigate(screens.changePhone())
    }

    fun onResponsibleGameClicked() = navigate(screens.responsibleGame())

    /**
     * A null screen, as changeLogin returns, is ignored, so tapping that row does nothing.
     */
    private fun navigate(screen: com.github.terrakok.cicerone.Screen?) {
        screen?.let(router::navigateTo)
    }

    private fun send(action: Action) {
        actions.trySend(action)
    }

    /**
     * Builds the rows in a fixed order: login, name, profile, phone, e-mail, password, responsible
     * game. Missing texts become "", and the profile row gets the fill hint only while filled is
     * false.
     */
    private fun items(data: PersonalDataResponse): List<PersonalDataItem> {
        val notConfirmed = resourceManager.getString(StringResources.personal_data_not_confirmed)
        return listOf(
            PersonalDataItem(PersonalDataItemType.LOGIN_ITEM, string(StringResources.personal_data_login), data.login.orEmpty()),
            PersonalDataItem(PersonalDataItemType.FULL_NAME_ITEM, string(StringResources.personal_data_name), data.name.orEmpty()),
            PersonalDataItem(
                PersonalDataItemType.FILL_DATA_ITEM, string(StringResources.personal_data_profile), "",
                if (data.filled) "" else string(StringResources.personal_data_fill_hint),
            ),
            PersonalDataItem(
                PersonalDataItemType.PHONE_NUMBER_ITEM, string(StringResources.personal_data_phone), data.phone.orEmpty(),
                if (!data.phone.isNullOrEmpty() && !data.phoneConfirmed) notConfirmed else "",
            ),
            PersonalDataItem(
                PersonalDataItemType.EMAIL_ITEM, string(StringResources.personal_data_email), data.email.orEmpty(),
                if (!data.email.isNullOrEmpty() && !data.emailConfirmed) notConfirmed else "",
            ),
            PersonalDataItem(PersonalDataItemType.PASSWORD_ITEM, string(StringResources.personal_data_password), PASSWORD_MASK),
            PersonalDataItem(PersonalDataItemType.RESPONSIBLE_GAME_ITEM, string(StringResources.personal_data_responsible_game), ""),
        )
    }

    private fun string(id: Int) = resourceManager.getString(id)

    private companion object {
        const val PASSWORD_MASK = "••••••••"
    }
}
