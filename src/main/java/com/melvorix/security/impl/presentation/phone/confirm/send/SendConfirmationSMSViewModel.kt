/*
 * Drives the screen that asks for a phone confirmation SMS. A state flow holds the texts and a
 * progress flag, and one-off events go through a buffered channel read as a flow. A send request
 * first loads a captcha for the given tag and the phone. If the captcha needs the user, the screen
 * shows it and the same request runs again once it is solved. A passed captcha sends the code
 * through the repository, and success opens the code check screen with the operation and the value
 * the server returned.
 */
package com.melvorix.security.impl.presentation.phone.confirm.send

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import captchamodel.CaptchaMethods
import captchascenario.LoadCaptchaScenario
import captchausecase.CollectCaptchaUseCase
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.phone.confirm.check.CheckSmsCodeScreen
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.security.api.presentation.models.SendConfirmationSMSType
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.router.Router
import resources.ResourceManager
import xj.StringResources

/** Sends the SMS code that confirms a bound phone (through the captcha), then opens the code entry. */
class SendConfirmationSMSViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val type: SendConfirmationSMSType,
    private val repository: SecurityRepository,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val resourceManager: ResourceManager,
) : ViewModel() {

    /**
     * The screen renders this as a whole; after construction only isProgressVisible and count
     * change, and the other fields stay as built from the phone and resources.
     */
    data class ViewState(
        val isTitleMessageVisible: Boolean,
        val message: String,
        val count: Int,
        val title: String,
        val isFirstButtonVisible: Boolean,
        val isDisableSpamVisible: Boolean,
        val isProgressVisible: Boolean,
    )

    /**
     * One-off actions for the screen; each is read once from the channel, unlike the state, which
     * a new collector receives again.
     */
    sealed interface Event {
        data class CaptchaRequired(val userActionRequired: CaptchaResult.UserActionRequired) : Event
        data class ErrorMessage(val message: String) : Event
        data class SnackbarMessage(val message: String) : Event
        data object ShowVoiceSmsDialog : Event
        data object ShowLogoutConfirmation : Event
        data object ShowRequestErrorDialog : Event
    }

    /**
     * The message formats in type.phone, so the target number shows before any request is made.
     */
    private val state = MutableStateFlow(
        ViewState(
            isTitleMessageVisible = true,
            message = resourceManager.getString(StringResources.sms_will_be_sent_to, type.phone),
            count = 0,
            title = resourceManager.getString(StringResources.activation),
            isFirstButtonVisible = false,
            isDisableSpamVisible = true,
            isProgressVisible = false,
        )
    )
    /**
     * Buffered so events sent while nobody collects wait rather than vanish; receiveAsFlow hands
     * each one to a single collector.
     */
    private val events = Channel<Event>(Channel.BUFFERED)

    val viewStateFlow: StateFlow<ViewState> get() = state
    val eventFlow: Flow<Event> = events.receiveAsFlow()

    fun onBackClicked() {
        router.exit()
    }

    /** The call instead of the SMS: asked first. */
    fun onFirstButtonClicked() {
        // trySend because this is not a suspend function; on a full buffer the event is dropped
        // instead of blocking the click.
        events.trySend(Event.ShowVoiceSmsDialog)
    }

    /**
     * tag names the captcha action: onVoiceSmsConfirmed passes the tag from the dialog, and
     * onCaptchaConfirmed passes SEND_ACTION.
     */
    fun onSecondButtonClicked(tag: String) {
        // Ignores repeated taps while a request runs; the flag is set before launching and cleared
        // on each path below, so two sends never overlap.
        if (state.value.isProgressVisible) return
        state.update { it.copy(isProgressVisible = true) }
        viewModelScope.launch {
            val captcha = try {
                // first() keeps only the first captcha result; a flow that ends empty throws and
                // lands in the generic error branch.
                loadCaptchaScenario.load(CaptchaMethods.CaptchaMethod(tag, type.phone)).first()
            } catch (e: CancellationException) {
                // Rethrown so that clearing the view model stops the coroutine instead of showing
                // an error.
                throw e
            } catch (e: Exception) {
                state.update { it.copy(isProgressVisible = false) }
                // A server error carries text to show; any other failure gets the generic request
                // error dialog.
                events.send(if (e is ServerException) Event.ErrorMessage(e.message) else Event.ShowRequestErrorDialog)
                return@launch
            }
            when (captcha) {
                is CaptchaResult.UserActionRequired -> {
                    // Progress is cleared before the captcha shows, so the retry from
                    // onCaptchaConfirmed is not stopped by the guard above.
                    state.update { it.copy(isProgressVisible = false) }
                    events.send(Event.CaptchaRequired(captcha))
                }
                is CaptchaResult.Success -> send(captcha)
            }
        }
    }

    fun onVoiceSmsConfirmed(tag: String) = onSecondButtonClicked(tag)

    fun onCaptchaConfirmed(captcha: UserActionCaptcha) {
        // The answer is collected before the request repeats, and the repeat uses SEND_ACTION
        // whatever tag started the flow.
        collectCaptchaUseCase(captcha)
        onSecondButtonClicked(SEND_ACTION)
    }

    /** The sign-in expired: the screen closes. */
    fun onExpiredTokenErrorClicked() {
        router.exit()
    }

    /**
     * Runs inside the launch from onSecondButtonClicked with progress already shown, and hides it
     * only after the repository call ends either way.
     */
    private suspend fun send(captcha: CaptchaResult.Success) {
        runCatching { repository.sendPhoneCode(type.phone, captcha.powWrapper) }
            .onSuccess {
                // Counts successful sends on this view model: the first code sent turns 0 into 1.
                state.update { it.copy(count = it.count + 1) }
                // A null it.to is passed on as an empty string.
                router.navigateTo(CheckSmsCodeScreen(CheckSmsCodeOperation(type.operation, it.to.orEmpty())))
            }
            .onFailure { events.send(if (it is ServerException) Event.ErrorMessage(it.message) else Event.ShowRequestErrorDialog) }
        // Reached after success too, so progress is cleared even though navigation has already
        // happened.
        state.update { it.copy(isProgressVisible = false) }
    }

    private companion object {
        /**
         * The captcha action tag for the send that is retried after a captcha.
         */
        const val SEND_ACTION = "activate_phone"
    }
}
