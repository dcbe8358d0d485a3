/*
 * Supplies the success screen's view model with its injected collaborators and with the account
 * parameters. It takes the parameters from the SavedStateHandle it is given, not from injection.
 * The handle must therefore hold the entry the fragment stores under KEY_PARAMS. The screen name
 * passed in is a fixed constant.
 */
package org.melvorix.registration.impl.presentation.registration_success

import analytics.AuthRegAnalytics
import androidx.lifecycle.SavedStateHandle
import auth.AuthScreenFacade
import javax.inject.Inject
import logger.RegistrationFatmanLogger
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory2
import resources.ResourceManager
import tracker.RegistrationAnalyticsTrackerImpl
import usecases.ClearUserPassUseCase
import usecases.SaveUserPassUseCase

/** Builds the success screen's view model for the account in the screen's arguments. */
class RegistrationSuccessViewModelFactory @Inject constructor(
    private val registrationAnalyticsTrackerImpl: RegistrationAnalyticsTrackerImpl,
    private val authRegAnalytics: AuthRegAnalytics,
    private val registrationFatmanLogger: RegistrationFatmanLogger,
    private val resourceManager: ResourceManager,
    private val clearUserPassUseCase: ClearUserPassUseCase,
    private val saveUserPassUseCase: SaveUserPassUseCase,
    private val authScreenFacade: AuthScreenFacade,
    private val router: Router,
) : ViewModelFactory2<RegistrationSuccessViewModel> {

    /**
     * Each call builds a new view model around the given handle and passes every injected
     * dependency on unchanged. If the handle lacks KEY_PARAMS, requireNotNull throws
     * IllegalArgumentException before the view model exists.
     */
    override fun create(savedStateHandle: SavedStateHandle): RegistrationSuccessViewModel = RegistrationSuccessViewModel(
        savedStateHandle = savedStateHandle,
        registrationSuccessParams = requireNotNull(savedStateHandle.get<RegistrationSuccessParams>(RegistrationSuccessFragment.KEY_PARAMS)),
        registrationAnalyticsTrackerImpl = registrationAnalyticsTrackerImpl,
        authRegAnalytics = authRegAnalytics,
        registrationFatmanLogger = registrationFatmanLogger,
        resourceManager = resourceManager,
        clearUserPassUseCase = clearUserPassUseCase,
        saveUserPassUseCase = saveUserPassUseCase,
        authScreenFacade = authScreenFacade,
        router = router,
        screenName = SCREEN_NAME,
    )

    private companion object {
        // The name the view model is given for this screen.
        const val SCREEN_NAME = "registration_success"
    }
}
