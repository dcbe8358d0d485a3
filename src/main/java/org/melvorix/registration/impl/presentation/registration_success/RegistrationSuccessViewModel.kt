/*
 * Drives the screen shown after a successful registration, working only from the
 * RegistrationSuccessParams it is given. Construction records the registration in analytics. The
 * share and copy actions put the formatted login and password text into a state flow for the
 * screen to act on, and resetState returns it to Default so the next action emits again. Opening
 * the auth screen stores the credentials, pops this screen (plus two more when asked) and
 * navigates to a login screen prefilled for the new account.
 */
package org.melvorix.registration.impl.presentation.registration_success

import androidx.lifecycle.SavedStateHandle
import credentials.SaveUserPassParams
import analytics.AuthRegAnalytics
import usecases.ClearUserPassUseCase
import usecases.SaveUserPassUseCase
import resources.ResourceManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.melvorix.auth.api.presentation.AuthScreenBuilder
import org.melvorix.auth.api.presentation.AuthScreenParams
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import tracker.RegistrationAnalyticsTrackerImpl
import logger.RegistrationFatmanLogger
import auth.AuthScreenFacade
import extensions.toLongOrDefault

class RegistrationSuccessViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val registrationSuccessParams: RegistrationSuccessParams,
    private val registrationAnalyticsTrackerImpl: RegistrationAnalyticsTrackerImpl,
    private val authRegAnalytics: AuthRegAnalytics,
    private val registrationFatmanLogger: RegistrationFatmanLogger,
    private val resourceManager: ResourceManager,
    private val clearUserPassUseCase: ClearUserPassUseCase,
    private val saveUserPassUseCase: SaveUserPassUseCase,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
    private val screenName: String,
) : BaseViewModel() {

    /**
     * Holds the pending event. StateFlow skips values equal to the current one, so two copies in a
     * row with the same text would emit only once unless Default is set in between.
     */
    private val state: MutableStateFlow<RegistrationSuccessEvent> =
        MutableStateFlow(RegistrationSuccessEvent.Default)

    /**
     * Tracks the registration as soon as the ViewModel is built.
     */
    init {
        initData()
    }

    fun getState(): Flow<RegistrationSuccessEvent> = state

    fun openAuthScreen() {
        // Clears previously saved credentials before saving this account's login, password, phone
        // and email.
        clearUserPassUseCase()
        saveUserPassUseCase.invoke(
            SaveUserPassParams(
                login = registrationSuccessParams.userId,
                password = registrationSuccessParams.password,
                phone = registrationSuccessParams.phone,
                email = registrationSuccessParams.email
            )
        )
        // The first exit removes this success screen from the back stack before the auth screen is
        // pushed.
        router.exit()

        // When the flag is set, two more screens are popped, three in total, so the auth screen
        // lands lower in the stack.
        if (registrationSuccessParams.shouldCloseExtraScreens) {
            router.exit()
            router.exit()
        }

        router.navigateTo(
            authScreenFacade.getAuthScreen(
                AuthScreenBuilder().apply {
                    screenParams(
                        AuthScreenParams.Login.SuccessRegistration(
                            userId = registrationSuccessParams.userId.toLong(),
                            password = registrationSuccessParams.password,
                            login = registrationSuccessParams.email,
                            token = registrationSuccessParams.token
                        )
                    )
                }.build()
            )
        )
    }

    fun initData() {
        // userId arrives as a String, and toLongOrDefault is given 0L as the fallback for the
        // tracker's Long id.
        trackRegistrationSuccess(
            userId = registrationSuccessParams.userId.toLongOrDefault(0L),
            promoCode = registrationSuccessParams.promoCode,
            countryCode = registrationSuccessParams.countryCode,
            countryName = registrationSuccessParams.countryName,
            currencyName = registrationSuccessParams.currencyName,
            bonusName = registrationSuccessParams.bonusName,
            analyticsTypeNotify = registrationSuccessParams.analyticsTypeNotify,
            registrationType = registrationSuccessParams.registrationType
        )
    }

    fun trackRegistrationSuccess(
        userId: Long,
        promoCode: String,
        countryCode: String,
        countryName: String,
        currencyName: String,
        bonusName: String,
        analyticsTypeNotify: Int?,
        registrationType: RegistrationType
    ) {
        registrationAnalyticsTrackerImpl.trackRegistrationSuccess(
            userId = userId,
            promoCode = promoCode,
            countryCode = countryCode,
            countryName = countryName,
            currencyName = currencyName,
            bonusName = bonusName,
            analyticsTypeNotify = analyticsTypeNotify,
            registrationType = registrationType
        )
    }

    /**
     * Sharing and copying differ only in the event type and the analytics calls; both build the
     * same text from the params.
     */
    fun shareLoginPassword() {
        state.value = RegistrationSuccessEvent.ShareLoginPassword(
            parsedLoginPassword = registrationSuccessParams.buildLoginPasswordText(
                resourceManager = resourceManager
            )
        )
        authRegAnalytics.trackShareLoginPassword()
        registrationFatmanLogger.log(screenName, "share")
    }

    fun copyLoginPassword() {
        state.value = RegistrationSuccessEvent.CopyLoginPassword(
            parsedLoginPassword = registrationSuccessParams.buildLoginPasswordText(
                resourceManager = resourceManager
            )
        )
        authRegAnalytics.trackCopyLoginPassword()
        registrationFatmanLogger.log(screenName, "copy")
    }

    /**
     * Returning to Default lets the next identical share or copy event get past the StateFlow
     * equality check.
     */
    fun resetState() {
        state.value = RegistrationSuccessEvent.Default
    }

    companion object
}
