/*
 * Backs the security settings list. The content flow starts as shimmer placeholders and is
 * replaced by the loaded rows or an error view after each load, while a separate refreshing flag
 * drives pull-to-refresh. The last loaded settings are kept, and they decide whether a row tap
 * opens a screen through the router or emits a dialog event. The gift flow loads a captcha, asks
 * the user when needed, then claims the gift through the repository. Dialog answers come back
 * through the on...Clicked methods and saveResetHashSecret, several of which reload the list.
 */
package com.melvorix.security.impl.presentation.screen

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.github.terrakok.cicerone.Screen
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.data.SecuritySettingsResponse
import com.melvorix.security.impl.presentation.screen.adapters.SecuritySettingsProvider
import gi.SecurityDividerItem
import gi.SecurityShimmerItem
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import models.SecurityUiItem
import org.melvorix.security.api.presentation.models.BindEmailType
import org.melvorix.security.api.presentation.otp_authenticator.TwoFactorAuthenticationResultModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import org.melvorix.ui_common.viewcomponents.recycler.adapters.AdapterItem
import org.melvorix.uikit.models.StateStatus
import resources.ResourceManager
import xj.DrawableResources
import xj.StringResources

/** The account's protections: loads them each time the screen shows, opens the screen that sets each one. */
class SecurityViewModel @Inject constructor(
    private val router: Router,
    private val repository: SecurityRepository,
    private val resourceManager: ResourceManager,
    private val lottieConfigurator: LottieConfigurator,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
) : ViewModel() {

    /**
     * Groups what the fragment observes: one-off events and the content state of the list.
     */
    interface Contract {
        sealed interface Event {
            data object ShowActivateEmailDialog : Event
            data object ShowBindPhoneDialog : Event
            data object ShowActivatePhoneDialog : Event
            data class ShowSnackbar(val text: String) : Event
            data class ShowGiftDialog(val message: String) : Event
            data class ShowAuthenticatorSecretDialog(val message: CharSequence, val key: String) : Event
            data class ShowCaptchaDialog(val userActionRequired: CaptchaResult.UserActionRequired) : Event
        }

        sealed interface ContentState {
            data class Failed(val config: LottieConfig) : ContentState
            /**
             * showGift carries the server's giftAvailable flag.
             */
            data class Loaded(val items: List<AdapterItem>, val showGift: Boolean) : ContentState
            /**
             * Here this is only the placeholder list built at start; each load yields Loaded or
             * Failed.
             */
            data class Settings(val items: List<AdapterItem>) : ContentState
        }
    }

    /**
     * Buffered so events wait until the fragment collects; each is read by one collector.
     */
    private val events = Channel<Contract.Event>(Channel.BUFFERED)
    /**
     * Set true only by onRefresh; each load and onCaptchaCancelled set it back to false.
     */
    private val refreshing = MutableStateFlow(false)
    /**
     * One header shimmer plus one cell per protection, so 1 + 4 = 5 placeholder rows.
     */
    private val contentState = MutableStateFlow<Contract.ContentState>(
        Contract.ContentState.Settings(listOf(SecurityShimmerItem.Header) + List(PROTECTIONS) { SecurityShimmerItem.Cell })
    )
    /**
     * Null until the first successful load, so taps that need it do nothing before then; a failed
     * load keeps the previous value.
     */
    private var settings: SecuritySettingsResponse? = null

    fun events(): Flow<Contract.Event> = events.receiveAsFlow()

    fun refreshing(): StateFlow<Boolean> = refreshing

    /** Reloaded whenever the screen starts watching, so a protection set on another screen shows on return. */
    fun contentState(): Flow<Contract.ContentState> = contentState.onSubscription { load() }

    /**
     * Fixed to the design-system look; the adapter reads it once, when built.
     */
    fun settingsProvider(): SecuritySettingsProvider = SecuritySettingsProvider { true }

    fun onRefresh() {
        // Set before the load starts so the spinner shows; load clears it when done.
        refreshing.value = true
        load()
    }

    fun onNavigationClicked() = router.exit()

    fun onSettingTypeClicked(type: SecuritySettingType) {
        // With no settings loaded there is nothing to decide on, so the tap is ignored.
        val current = settings ?: return
        when (type) {
            // A confirmed email opens the rebind screen; otherwise the user is asked first through
            // the activate-email dialog.
            SecuritySettingType.EMAIL ->
                if (current.emailConfirmed) navigate(SecurityScreens.bindEmail(BindEmailType.REBIND)) else send(Contract.Event.ShowActivateEmailDialog)
            // Checked in order: no phone gives the bind dialog, an unconfirmed phone the activate
            // dialog, a confirmed one the change screen. For example, a phone with phoneConfirmed
            // false shows the activate dialog.
            SecuritySettingType.PHONE -> when {
                current.phone.isNullOrEmpty() -> send(Contract.Event.ShowBindPhoneDialog)
                !current.phoneConfirmed -> send(Contract.Event.ShowActivatePhoneDialog)
                else -> navigate(SecurityScreens.changePhone())
            }
            SecuritySettingType.SECRET_QUESTION -> navigate(SecurityScreens.secretQuestion())
            // twoFactorEnabled picks the screen: on leads to removal, off to enabling with
            // RESET_HASH_SECRET_KEY as the result key.
            SecuritySettingType.TWO_FACTOR -> navigate(
                if (current.twoFactorEnabled) SecurityScreens.removeTwoFactor()
                else SecurityScreens.twoFactor(RESET_HASH_SECRET_KEY)
            )
        }
    }

    fun onActivateEmailClicked() = navigate(SecurityScreens.bindEmail(BindEmailType.BIND))

    fun onActivatePhoneClicked() {
        // Uses the phone from the last load; with none known, nothing opens.
        settings?.phone?.let { navigate(SecurityScreens.activatePhone(it)) }
    }

    fun onBindPhoneClicked() = navigate(SecurityScreens.bindPhone())

    fun onGetGiftClicked() {
        viewModelScope.launch {
            val captcha = try {
                // first() keeps one captcha result; a flow that ends empty throws and ends in the
                // snackbar branch with the exception text or an empty one.
                loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(GIFT_ACTION, "")).first()
            } catch (e: CancellationException) {
                // Rethrown so that clearing the view model cancels quietly.
                throw e
            } catch (e: Exception) {
                send(Contract.Event.ShowSnackbar(e.message.orEmpty()))
                return@launch
            }
            when (captcha) {
                is CaptchaResult.UserActionRequired -> send(Contract.Event.ShowCaptchaDialog(captcha))
                is CaptchaResult.Success -> takeGift(captcha)
            }
        }
    }

    fun onCaptchaCancelled() {
        // Clears the refresh indicator when the captcha is dismissed.
        refreshing.value = false
    }

    fun onCaptchaConfirmed(captcha: UserActionCaptcha) {
        // The answer is collected, then the gift flow starts over from loading the captcha.
        collectCaptchaUseCase(captcha)
        onGetGiftClicked()
    }

    /** The gift dialog answered: the list shows the gift taken. */
    fun onGiftDialogClicked() = load()

    /** 2FA was switched on: the reset code the server gave is shown once, to copy. */
    fun saveResetHashSecret(key: String, bundle: Bundle, message: String) {
        // A missing value or one of another type ends the call with no dialog and no reload.
        val result = bundle.getSerializable(key) as? TwoFactorAuthenticationResultModel ?: return
        // message needs a format slot for the secret: "Code: %s" with secret ABC gives "Code:
        // ABC". The raw secret goes along separately.
        send(Contract.Event.ShowAuthenticatorSecretDialog(String.format(message, result.resetSecret), result.resetSecret))
        // Reloaded so the 2FA row shows as switched on.
        load()
    }

    private fun takeGift(captcha: CaptchaResult.Success) {
        viewModelScope.launch {
            // On success the server's text fills the gift dialog; the list reloads only once that
            // dialog is answered.
            runCatching { repository.takeGift(captcha.powWrapper) }
                .onSuccess { send(Contract.Event.ShowGiftDialog(it)) }
                .onFailure { send(Contract.Event.ShowSnackbar(it.message.orEmpty())) }
        }
    }

    private fun load() {
        // Each call launches its own coroutine, so when loads overlap, whichever finishes last
        // sets the content.
        viewModelScope.launch {
            runCatching { repository.settings() }
                .onSuccess {
                    // Stored before the content changes, so taps on the new rows see matching
                    // settings.
                    settings = it
                    contentState.value = Contract.ContentState.Loaded(items(it), it.giftAvailable)
                }
                .onFailure {
                    // A failure swaps the list for the error view but keeps the stored settings.
                    contentState.value = Contract.ContentState.Failed(
                        lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.security_load_error)
                    )
                }
            // Cleared after either outcome.
            refreshing.value = false
        }
    }

    private fun items(settings: SecuritySettingsResponse): List<AdapterItem> {
        // Counts how many of the four flags are true, giving 0 to 4.
        val done = listOf(settings.emailConfirmed, settings.phoneConfirmed, settings.secretQuestionSet, settings.twoFactorEnabled)
            .count { it }
        val levelName = resourceManager.getString(
            when (done) {
                // 0–1 is low, 2–3 medium, 4 high; with only the email and phone confirmed, done is
                // 2, so medium.
                0, 1 -> StringResources.security_level_low
                2, 3 -> StringResources.security_level_medium
                else -> StringResources.security_level_high
            }
        )
        // Formatted with done and the total, for example 3 and 4.
        val protectedText = resourceManager.getString(StringResources.security_level_protected, done, PROTECTIONS)
        // Rows go level, progress, header, then email, phone, secret question and the 2FA switch.
        // The progress percent is done * 100 / 4, so 3 gives 75.
        return listOf(
            SecurityUiItem.Level(resourceManager.getString(StringResources.security_level), levelName, DrawableResources.security_ic_level, true),
            SecurityDividerItem.Progress(levelName, protectedText, true, done * 100 / PROTECTIONS, true),
            SecurityUiItem.Header(resourceManager.getString(StringResources.security_settings)),
            simple(
                SecuritySettingType.EMAIL, DrawableResources.security_ic_email, StringResources.security_email,
                settings.email.orEmpty(), settings.emailConfirmed,
            ),
            simple(
                SecuritySettingType.PHONE, DrawableResources.security_ic_phone, StringResources.security_phone,
                settings.phone.orEmpty(), settings.phoneConfirmed,
            ),
            simple(
                SecuritySettingType.SECRET_QUESTION, DrawableResources.security_ic_question, StringResources.secret_question,
                if (settings.secretQuestionSet) resourceManager.getString(StringResources.security_set) else "",
                settings.secretQuestionSet,
            ),
            SecurityDividerItem.SecuritySimpleSwitchItem(
                SecuritySettingType.TWO_FACTOR, DrawableResources.security_ic_two_factor,
                resourceManager.getString(StringResources.security_two_factor),
                resourceManager.getString(if (settings.twoFactorEnabled) StringResources.security_on else StringResources.security_off),
                settings.twoFactorEnabled,
            ),
        )
    }

    /**
     * Status is SUCCESS when done and WARNING otherwise. The secret question passes an empty value
     * when unset, so it reads not set.
     */
    private fun simple(type: SecuritySettingType, icon: Int, title: Int, value: String, done: Boolean) =
        SecurityDividerItem.SecuritySimpleItem(
            type = type,
            icon = icon,
            title = resourceManager.getString(title),
            subtitle = when {
                // Checked before done, so a row with no value reads not set even if its flag is
                // true; an unconfirmed value is shown inside the not-confirmed text.
                value.isEmpty() -> resourceManager.getString(StringResources.security_not_set)
                done -> value
                else -> resourceManager.getString(StringResources.security_not_confirmed, value)
            },
            status = if (done) StateStatus.SUCCESS else StateStatus.WARNING,
        )

    private fun navigate(screen: Screen) = router.navigateTo(screen)

    private fun send(event: Contract.Event) {
        // trySend lets non-suspending callers emit; on a full buffer the event is dropped.
        events.trySend(event)
    }

    companion object {
        /** Where the 2FA screen posts its result, as the security screen listens for it. */
        const val RESET_HASH_SECRET_KEY = "RESET_HASH_SECRET_KEY"
        /**
         * The number of protections, used for the placeholder rows, the count text and the
         * percent.
         */
        private const val PROTECTIONS = 4
        /**
         * The captcha action tag for claiming the gift.
         */
        private const val GIFT_ACTION = "security_gift"
    }
}
