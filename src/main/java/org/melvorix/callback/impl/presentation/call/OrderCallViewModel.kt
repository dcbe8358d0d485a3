/*
 * Drives the "order a callback" screen: it loads a default country, tracks the typed phone and
 * message in one state flow, and sends one-shot events (errors, pickers, captcha prompts, result)
 * through a second flow. Pressing call optionally fetches call themes, then checks the phone
 * number, runs the captcha flow and, once the captcha succeeds, submits the callback request with
 * the proof-of-work prefix and suffix. Loading is set before each async step and cleared when the
 * captcha flow completes or an error is handled. The UI must call clearEvent after consuming an
 * event, because the event holder is a StateFlow and will not re-emit a value equal to the current
 * one.
 */
package org.melvorix.callback.impl.presentation.call

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.exceptions.WrongPhoneNumberException
import com.melvorix.onexuser.domain.scenarios.GetCurrentGeoWithConfigListScenario
import com.melvorix.onexuser.domain.user.usecases.GetUserIdUseCase
import com.melvorix.onexuser.domain.usecases.GetGeoCountryByIdUseCase
import com.melvorix.onexuser.domain.usecases.VerifyPhoneNumberUseCase
import captchamodel.CaptchaMethods
import captchamodel.PowWrapper
import captchausecase.CollectCaptchaUseCase
import captchascenario.LoadCaptchaScenario
import callmapper.toCountryUi
import callmapper.toUiState
import org.melvorix.callback.impl.presentation.call.model.OrderCallEvent
import org.melvorix.callback.impl.presentation.call.model.OrderCallState
import org.melvorix.callback.impl.presentation.call.model.OrderCallUiState
import resources.ResourceManager
import org.melvorix.analytics.domain.scope.CaptchaAnalytics
import org.melvorix.callback.impl.domain.usecase.CreateCallbackUseCase
import org.melvorix.callback.impl.domain.usecase.GetCallThemesUseCase
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.MaskHelper
import org.melvorix.ui_common.utils.launchCatching
import org.melvorix.ui_common.utils.launchInCatching
import dispatchers.AppDispatchers
import xb.GetCommonConfigUseCase
import configusecase.GetSettingsConfigUseCase
import uiresources.StringResources
import phonepicker.GetAllowedGeoCountryListUseCase
import phonepicker.UpdatePhoneModelPickerListUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.plus

class OrderCallViewModel(
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    private val verifyPhoneNumberUseCase: VerifyPhoneNumberUseCase,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val updatePhoneModelPickerListUseCase: UpdatePhoneModelPickerListUseCase,
    private val getAllowedGeoCountryListUseCase: GetAllowedGeoCountryListUseCase,
    private val coroutineDispatchers: AppDispatchers,
    private val collectCaptchaUseCase: CollectCaptchaUseCase,
    private val loadCaptchaScenario: LoadCaptchaScenario,
    private val captchaAnalytics: CaptchaAnalytics,
    private val orderCallbackUseCase: CreateCallbackUseCase,
    private val getCurrentGeoWithConfigListScenario: GetCurrentGeoWithConfigListScenario,
    private val getGeoCountryByIdUseCase: GetGeoCountryByIdUseCase,
    private val getCallThemesUseCase: GetCallThemesUseCase,
    private val errorHandler: ErrorHandler,
    private val resourceManager: ResourceManager,
    getCommonConfigUseCase: GetCommonConfigUseCase,
    getSettingsConfigUseCase: GetSettingsConfigUseCase,
) : ViewModel() {

    /**
     * Holds only the most recently launched captcha flow, so cancelPendingJob can stop it.
     */
    private var job: Job? = null
    private val commonConfig = getCommonConfigUseCase()
    private val settingsConfig = getSettingsConfigUseCase()
    /**
     * Single source of screen state; every mutation goes through update, so concurrent coroutines
     * on different dispatchers do not overwrite each other's changes.
     */
    private val uiStateFlow: MutableStateFlow<OrderCallState> = MutableStateFlow(createInitialState())
    /**
     * Empty is the "nothing to show" marker and is filtered out by getEvent, so resetting to it
     * lets an identical event be emitted again later.
     */
    private val eventFlow = MutableStateFlow<OrderCallEvent>(OrderCallEvent.Empty)

    init {
        loadCountry()
    }

    fun events(): Flow<OrderCallEvent> = eventFlow.filterNot { it is OrderCallEvent.Empty }

    private fun createInitialState(): OrderCallState = OrderCallState(
        isLoading = false,
        message = "",
        phone = OrderCallState.PhoneState(
            isPhoneEnabled = true,
            errorText = "",
            phoneText = "",
        ),
        country = null
    )

    fun uiState(): Flow<OrderCallUiState> = uiStateFlow.map { it.toUiState() }

    private fun handleException(throwable: Throwable) {
        // Inside the handler callback, only WrongPhoneNumberException and ServerException change
        // state; any other throwable leaves the state and events untouched here.
        errorHandler.handle(throwable) { _, _ ->
            when (throwable) {
                is WrongPhoneNumberException -> {
                    // A bad number is shown inline under the phone field rather than as an event.
                    uiStateFlow.update {
                        val phone = it.phone.copy(
                            errorText = resourceManager.getString(
                                StringResources.callback_wrong_format
                            )
                        )
                        it.copy(phone = phone)
                    }
                }

                is ServerException -> {
                    // A server message is shown under the caution title; a null or empty message
                    // falls back to the generic unknown-error text with an empty title.
                    if (!throwable.message.isNullOrEmpty()) {
                        eventFlow.value = OrderCallEvent.ShowMessage(
                            resourceManager.getString(StringResources.caution),
                            throwable.message.orEmpty()
                        )
                    } else {
                        eventFlow.value = OrderCallEvent.ShowMessage(
                            title = "",
                            message = resourceManager.getString(StringResources.unknown_error)
                        )
                    }
                }
            }
        }
    }

    private suspend fun initCaptchaFlow(
        userId: Long,
        phoneWithCode: String,
        onCaptchaResultSuccess: suspend (CaptchaResult.Success) -> Unit,
        onCaptchaResultUserActionRequired: (CaptchaResult.UserActionRequired) -> Unit,
        handleError: (Throwable) -> Unit
    ) {
        // Set when the user is asked to solve the captcha; used for the success analytics duration.
        var captchaStartTime = 0L
        // The same method object keys the captcha load and, via toString, is reported as the
        // analytics url.
        val captchaMethod = CaptchaMethods.CaptchaMethod(phoneWithCode, userId.toString())
        val flow = loadCaptchaScenario.load(captchaMethod)
            .onEach { captchaResult ->
                when (captchaResult) {
                    is CaptchaResult.Success -> {
                        // Analytics is logged before the success callback runs, so it is recorded
                        // even if submitting the callback then fails.
                        sendCaptchaSuccessAnalytics(
                            captchaMethod.toString(),
                            captchaStartTime,
                        )
                        onCaptchaResultSuccess(captchaResult)
                    }

                    is CaptchaResult.UserActionRequired -> {
                        sendCaptchaUserActionAnalytics(
                            captchaMethod.toString(),
                        )
                        // The timer starts only when the user is asked to act, so the success
                        // duration measures the time the user spent solving.
                        captchaStartTime = System.currentTimeMillis()
                        onCaptchaResultUserActionRequired(captchaResult)
                    }

                    else -> {}
                }
            }.onCompletion {
                // onCompletion runs on normal completion, on error and on cancellation, so loading
                // is always cleared once the captcha flow ends.
                setLoading(false)
            }

        // Errors in the flow, including those thrown by orderCallback inside onEach, are routed to
        // handleError instead of crashing the scope.
        job = flow.launchInCatching(
            scope = viewModelScope.plus(coroutineDispatchers.main),
            onError = { handleError(it) }
        )
    }

    private fun setCountry(geoCountry: GeoCountry) {
        uiStateFlow.update {
            it.copy(country = geoCountry.toCountryUi())
        }
    }

    private fun loadCountry() {
        viewModelScope.launchCatching(
            onError = { it.printStackTrace() },
            context = coroutineDispatchers.default,
        ) {
            // A countryId of 0 means no fixed country, so the current geo is resolved against the
            // allowed and blocked lists instead.
            val country = if (commonConfig.countryId == 0) {
                getCurrentGeoWithConfigListScenario.getCurrentGeo(
                    settingsConfig.allowedCountries,
                    settingsConfig.blockedCountries
                )
            } else {
                // When a fixed country is configured, the phone field is disabled before that
                // country is looked up.
                clearPhoneError()
                getGeoCountryByIdUseCase(commonConfig.countryId)
            }
            // An id of -1 is treated as "no country" and leaves the state's country null.
            if (country.id != -1) {
                setCountry(country)
            }
        }
    }

    private fun clearPhoneError() {
        uiStateFlow.update {
            it.copy(phone = it.phone.copy(isPhoneEnabled = false))
        }
    }

    private fun sendCaptchaSuccessAnalytics(
        captchaType: String,
        captchaStartTime: Long
    ) {
        // Duration is now minus start, e.g. a start of 10_000 and a now of 13_500 gives 3_500 ms.
        captchaAnalytics.logSuccess(
            url = captchaType,
            duration = System.currentTimeMillis() - captchaStartTime,
            screenName = "support_callback",
        )
    }

    private fun sendCaptchaUserActionAnalytics(
        captchaType: String,
    ) {
        captchaAnalytics.logUserAction(
            url = captchaType,
            screenName = "support_callback"
        )
    }

    fun onCaptchaCancel() {
        job?.cancel()
    }

    /**
     * Hands the user's captcha answer to collectCaptchaUseCase while the captcha job started in
     * initCaptchaFlow stays active.
     */
    fun onConfirmCaptcha(userActionCaptcha: UserActionCaptcha) {
        collectCaptchaUseCase(userActionCaptcha)
    }

    fun onEventHandled() {
        eventFlow.value = OrderCallEvent.Empty
    }

    fun onNameChanged(message: String) {
        uiStateFlow.update {
            it.copy(message = message)
        }
    }

    fun onOrderCallClick() {
        // With callbacks enabled in remote config, themes are fetched first; otherwise the number
        // is verified with no theme.
        if (getRemoteConfigUseCase().isCallbackEnabled()) {
            requestCallThemes()
        } else {
            verifyPhoneNumber(themeId = null)
        }
    }

    fun onPhoneChanged(value: String) {
        // Input is stored only when the selected country has a mask; with no country selected,
        // typing leaves the state unchanged.
        uiStateFlow.value.country?.mask?.let { mask ->
            MaskHelper.applyValue(mask, value)
            uiStateFlow.update { currentUiState ->
                currentUiState.copy(
                    phone = currentUiState.phone.copy(
                        phoneText = value,
                        errorText = ""
                    )
                )
            }
        }
    }

    fun onCodeClick() {
        setLoading(true)
        viewModelScope.launchCatching(
            onError = {
                it.printStackTrace()
                setLoading(false)
            },
            context = coroutineDispatchers.default,
        ) {
            // The picker list is refreshed with the allowed countries before the picker is asked
            // to open, so it shows the current set.
            updatePhoneModelPickerListUseCase(getAllowedGeoCountryListUseCase.getAllowedGeoCountries())
            setLoading(false)
            eventFlow.value = OrderCallEvent.ShowPicker(
                PickerParams.Phone(
                    preselectedId = uiStateFlow.value.country?.id,
                    resetCache = true,
                    hasHeader = true
                )
            )
        }
    }

    fun onPickerItemSelected(pickerModelId: Int) {
        viewModelScope.launchCatching(
            onError = { it.printStackTrace() },
            context = coroutineDispatchers.default,
        ) {
            val country = getGeoCountryByIdUseCase(pickerModelId)
            // Changing the country also empties the typed number.
            uiStateFlow.update {
                it.copy(
                    phone = it.phone.copy(phoneText = ""),
                    country = country.toCountryUi()
                )
            }
        }
    }

    fun onThemeSelected(themeId: Int) {
        verifyPhoneNumber(themeId)
    }

    private suspend fun orderCallback(
        phoneBody: String,
        powWrapper: PowWrapper,
        themeId: Int?,
    ) {
        // With no country selected, the function returns before calling the use case and no
        // CallbackSent event is emitted.
        val callbackResult = orderCallbackUseCase.createCallback(
            countryId = uiStateFlow.value.country?.id ?: return,
            phone = phoneBody,
            comment = uiStateFlow.value.message,
            captchaId = powWrapper.prefix,
            captchaValue = powWrapper.suffix,
            themeId = themeId,
        )
        eventFlow.value = OrderCallEvent.CallbackOrdered(callbackResult.message)
    }

    private fun requestCallThemes() {
        setLoading(true)
        // Runs on main; if fetching themes fails, the error is reported and the flow still
        // continues with no theme.
        viewModelScope.launchCatching(
            onError = {
                handleException(it)
                verifyPhoneNumber(themeId = null)
            },
            context = coroutineDispatchers.main,
        ) {
            val result = getCallThemesUseCase.getCallThemes()
            when {
                // A single theme is chosen automatically; several themes stop the loading state
                // and ask the UI to show a list; an empty list proceeds with no theme.
                result.size == 1 -> {
                    verifyPhoneNumber(themeId = result.first().id)
                }

                result.size > 1 -> {
                    setLoading(false)
                    // The flow resumes when the UI calls onThemeChosen with the picked id.
                    eventFlow.value = OrderCallEvent.ShowThemeSelector(result)
                }

                else -> {
                    verifyPhoneNumber(themeId = null)
                }
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {
        uiStateFlow.update {
            it.copy(isLoading = isLoading)
        }
    }

    /**
     * Phone check, captcha and submission run in this order; a failed check (for example
     * WrongPhoneNumberException) goes to onError and the captcha is never started.
     */
    private fun verifyPhoneNumber(themeId: Int?) {
        setLoading(true)
        viewModelScope.launchCatching(
            onError = {
                setLoading(false)
                handleException(it)
            },
            context = coroutineDispatchers.io,
        ) {
            val countryCode = uiStateFlow.value.country?.phoneCode ?: run {
                setLoading(false)
                return@launchCatching
            }
            val body = uiStateFlow.value.phone.phoneText
            // Verification receives the raw typed text appended to the code, before any cleanup.
            verifyPhoneNumberUseCase(countryCode + body)
            // Strips everything but digits, e.g. " 912-345 67 " becomes "91234567"; this
            // digit-only form is used both for the captcha method and for the callback request.
            val phoneWithoutCountryCode = body.trim().replace("[^0-9]".toRegex(), "")
            val userId = getUserIdUseCase()
            // The success callback captures themeId, so the chosen theme reaches orderCallback
            // only after the captcha passes.
            initCaptchaFlow(
                userId = userId,
                phoneWithCode = "$countryCode$phoneWithoutCountryCode",
                onCaptchaResultSuccess = { success ->
                    orderCallback(
                        phoneBody = phoneWithoutCountryCode,
                        powWrapper = success.powWrapper,
                        themeId = themeId,
                    )
                },
                onCaptchaResultUserActionRequired = { data ->
                    eventFlow.value = OrderCallEvent.ShowCaptcha(data)
                },
                handleError = { handleException(it) }
            )
        }
    }

}
