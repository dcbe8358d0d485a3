/*
 * Shows the mailing settings by combining two sources, the last server copy in settings and the
 * switches the user changed in edits, which showContent turns into a Content state. A load runs on
 * each resume and is cancelled on pause. Save goes through the captcha flow: a UserActionRequired
 * result becomes an event for the view, the user's answer comes back through onCaptchaResult, and
 * a Success result performs the save. One-shot messages such as snackbars and the exit dialog go
 * through a separate event flow.
 */
package org.melvorix.mailing.impl.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexuser.domain.user.usecases.GetUserIdUseCase
import com.melvorix.security.impl.presentation.email.bind.BindEmailScreen
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberScreen
import com.melvorix.security.impl.presentation.phone.confirm.send.SendConfirmationSMSScreen
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import i92.ActivationItem
import i92.ActivationType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.melvorix.analytics.domain.scope.CaptchaAnalytics
import org.melvorix.client1.R
import org.melvorix.mailing.impl.data.MailingRepository
import org.melvorix.mailing.impl.data.MailingSettingsResponse
import org.melvorix.mailing.impl.presentation.models.MailingSettingItem
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.security.api.presentation.models.SendConfirmationSMSType
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import resources.ResourceManager
import uires.StringResources

/**
 * Mailing management: the user's e-mail and phone (a tap binds or activates one that needs it)
 * and the mailings offered, each with its switch. Save is enabled while a switch differs from the
 * server; saving solves the captcha first. Leaving with unsaved switches asks first. On every
 * resume the addresses are read again (the user may come back from activating one), keeping the
 * switches the user changed.
 */
class MailingManagementViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: MailingRepository,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val captchaAnalytics: CaptchaAnalytics,
    private val lottieConfigurator: LottieConfigurator,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    /**
     * Content's isFirstButtonEnabled is the Save button, and shouldNotify tells the view whether
     * the rows should be redrawn.
     */
    sealed interface ViewState {
        class Error(val config: LottieConfig) : ViewState
        object Loading : ViewState
        class Content(val isFirstButtonEnabled: Boolean, val items: List<AdapterItem>, val shouldNotify: Boolean) : ViewState
    }

    sealed interface ViewEvent {
        class ShowCaptcha(val userActionRequired: CaptchaResult.UserActionRequired) : ViewEvent
        class ShowSnackbar(val message: String) : ViewEvent
        /**
         * Sent when the user leaves with unsaved switches, while onActionExit leaves without
         * asking.
         */
        object ShowInterruptDialog : ViewEvent
    }

    /** The rows shift to the redesigned cells with side margins only in the new design, which this app does not turn on. */
    val isSideMarginsEnabled: Boolean = false

    /**
     * Stays Loading until the first load returns.
     */
    private val state = MutableStateFlow<ViewState>(ViewState.Loading)
    val screenState: StateFlow<ViewState> = state

    /**
     * One-shot events, separate from the state so that a message is not shown again when the state
     * is read anew.
     */
    private val events = OneExecuteActionFlow<ViewEvent>()
    val screenEvents: Flow<ViewEvent> = events

    /**
     * Null until the first load succeeds, and until then clicks are ignored and showContent does
     * nothing.
     */
    private var settings: MailingSettingsResponse? = null

    /** The switches the user turned, by mailing id. */
    private val edits = mutableMapOf<Long, Boolean>()

    private var loadJob: Job? = null
    /**
     * Kept so that a second tap on Save while one is running is ignored, and so that cancelling
     * the captcha can stop the save.
     */
    private var saveJob: Job? = null

    fun onActivationItemClicked(item: ActivationItem) {
        val current = settings ?: return
        when (item.type) {
            // Only an e-mail that is not yet activated opens the bind screen, and an activated one
            // does nothing on tap.
            ActivationType.EMAIL -> if (!current.emailActivated) router.navigateTo(BindEmailScreen(BindEmailType.BIND))
            // No phone number opens the bind screen, a number that is not activated opens SMS
            // confirmation, and an activated one does nothing.
            ActivationType.PHONE -> when {
                current.phone.isNullOrEmpty() -> router.navigateTo(ChangePhoneNumberScreen(ChangePhoneNumberType.BIND))
                !current.phoneActivated ->
                    router.navigateTo(SendConfirmationSMSScreen(SendConfirmationSMSType(current.phone.orEmpty(), CheckSmsCodeOperation.BIND_PHONE)))
            }
        }
    }

    fun onMailingSettingsItemClicked(item: MailingSettingItem) {
        val current = settings ?: return
        // A tap on an id the server did not send is ignored.
        val original = current.subscriptions.firstOrNull { it.id == item.id }?.enabled ?: return
        // For example, a server value of true with no edit gives false, which is stored; a second
        // tap gives true, which matches the server, so the edit is removed and edits holds only
        // real differences.
        val checked = !(edits[item.id] ?: original)
        if (checked == original) edits.remove(item.id) else edits[item.id] = checked
        // The switch already shows the tap: the rows are not redrawn.
        showContent(shouldNotify = false)
    }

    fun onExitClicked() {
        if (edits.isNotEmpty()) send(ViewEvent.ShowInterruptDialog) else router.exit()
    }

    fun onActionExit() {
        router.exit()
    }

    fun onFirstButtonClicked() {
        // Ignored when nothing has changed or a save is already running.
        if (edits.isEmpty() || saveJob?.isActive == true) return
        // The list is hidden while the captcha and the save run.
        state.value = ViewState.Loading
        saveJob = viewModelScope.launchCatching(::onSaveError) {
            // The captcha is bound to the current user id.
            val method = CaptchaMethods.CaptchaMethod(CAPTCHA_PARAM, getUserIdUseCase().toString())
            // Each result the captcha flow emits for this job arrives here, so the save runs on
            // Success from inside this collection.
            loadCaptchaScenario.load(method).collect { result ->
                when (result) {
                    is CaptchaResult.Success -> {
                        captchaAnalytics.logSuccess(method.toString(), 0L, SCREEN_NAME)
                        save(result)
                    }
                    is CaptchaResult.UserActionRequired -> {
                        captchaAnalytics.logUserAction(method.toString(), SCREEN_NAME)
                        send(ViewEvent.ShowCaptcha(result))
                    }
                }
            }
        }
    }

    fun onCaptchaResult(captcha: UserActionCaptcha) {
        // Passes the answer on to collectCaptchaUseCase; the resulting captcha results are read by
        // the collection in onFirstButtonClicked.
        collectCaptchaUseCase(captcha)
    }

    fun onCaptchaCancelled() {
        // Cancelling the job ends the captcha collection, and the edits stay, so the list comes
        // back with Save still enabled.
        saveJob?.cancel()
        showContent(shouldNotify = true)
    }

    fun onScreenResumed() {
        // Reloads on every resume, while load keeps the edits that still match a mailing the
        // server sends.
        load()
    }

    fun onScreenPaused() {
        // Only the load is cancelled, and a save already running carries on.
        loadJob?.cancel()
    }

    private suspend fun save(result: CaptchaResult.Success) {
        // A copy of the edits is sent, and they are cleared only after the call returns; if it
        // throws, onSaveError shows the list with the edits still there.
        repository.save(edits.toMap(), result.powWrapper)
        edits.clear()
        // Read again so the switches show what the server now holds.
        settings = repository.settings()
        showContent(shouldNotify = true)
        send(ViewEvent.ShowSnackbar(resourceManager.getString(StringResources.mailing_settings_saved)))
    }

    private fun onSaveError(error: Throwable) {
        showContent(shouldNotify = true)
        // A null or blank error message falls back to the generic error text.
        send(ViewEvent.ShowSnackbar(error.message?.takeIf { it.isNotBlank() } ?: resourceManager.getString(StringResources.data_retrieval_error)))
    }

    private fun load() {
        // The previous load is cancelled so that two loads cannot both write settings.
        loadJob?.cancel()
        // Loading is shown only before the first result, so later reloads keep the list on screen.
        if (settings == null) state.value = ViewState.Loading
        // Any failure shows the error screen, whose retry calls load again.
        loadJob = viewModelScope.launchCatching({ showError() }) {
            settings = repository.settings()
            // A mailing the server no longer offers keeps no edit.
            edits.keys.retainAll(settings!!.subscriptions.map { it.id }.toSet())
            showContent(shouldNotify = true)
        }
    }

    private fun showError() {
        state.value = ViewState.Error(
            lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.data_retrieval_error, StringResources.try_again_text, ::load),
        )
    }

    private fun showContent(shouldNotify: Boolean) {
        val current = settings ?: return
        // Save is enabled exactly when at least one edit is held.
        state.value = ViewState.Content(edits.isNotEmpty(), items(current), shouldNotify)
    }

    /**
     * The e-mail and phone rows come first, then the mailings in the server's order, each showing
     * the user's edit if there is one and the server value otherwise.
     */
    private fun items(current: MailingSettingsResponse): List<AdapterItem> = listOf(
        activationItem(ActivationType.EMAIL, R.drawable.ic_mailing_email, StringResources.mailing_email, current.email, current.emailActivated),
        activationItem(ActivationType.PHONE, R.drawable.ic_mailing_phone, StringResources.mailing_phone, current.phone, current.phoneActivated),
    ) + current.subscriptions.map { MailingSettingItem(it.id, it.name, edits[it.id] ?: it.enabled) }

    /**
     * The arrow shows on any row that is not activated, including one with no address at all.
     */
    private fun activationItem(type: ActivationType, icon: Int, title: Int, address: String?, activated: Boolean) = ActivationItem(
        type = type,
        iconRes = icon,
        title = resourceManager.getString(title),
        subtitle = when {
            // No address shows the not-bound text, an activated one shows the address itself, and
            // any other shows the address inside the not-activated text.
            address.isNullOrEmpty() -> resourceManager.getString(StringResources.mailing_not_bound)
            activated -> address
            else -> resourceManager.getString(StringResources.mailing_not_activated, address)
        },
        showArrow = !activated,
    )

    private fun send(event: ViewEvent) {
        // Launched so that emit can suspend without blocking the caller.
        viewModelScope.launch { events.emit(event) }
    }

    private companion object {
        const val CAPTCHA_PARAM = "mailing"
        /**
         * The screen name sent with each captcha analytics event.
         */
        const val SCREEN_NAME = "mailing_management"
    }
}
