/*
 * Backs the main settings screen with two flows: one state model holding the authorization flag
 * and the calendar event type, which getUiState turns into UI state, and a separate action flow
 * for one-off prompts such as tips or the update snack. getCalendarEventType runs at creation,
 * while getAuthState and checkShowTipsOrUpdateSnack run only when the screen calls them. Both
 * loaders run on the io dispatcher and each writes just its own field into the shared model, so
 * either may finish first. An action stays in its flow until resetViewAction puts Empty back.
 */
package com.melvorix.settings.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cj.SetNextShownDateUpdateAndroidSnackUseCase
import com.melvorix.config.domain.model.settings.OnboardingSections
import com.melvorix.onexuser.domain.user.usecases.GetAuthorizationStateUseCase
import gj.toUiModels
import hj.MainSettingsAction
import hj.MainSettingsStateModel
import hj.MainSettingsUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.melvorix.feature.calendar_event.api.domain.models.CalendarEventType
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.launchCatching
import javax.inject.Inject
import qd.AppDispatchers

class MainSettingsViewModel @Inject constructor(
    private val personalScreenFactory: ui2.PersonalScreenFactory,
    private val tipsDialogFeature: kf2.TipsDialogFeature,
    private val router: Router,
    private val calendarEventFeature: om1.CalendarEventFeature,
    private val setNextShownDateUpdateAndroidSnackUseCase: SetNextShownDateUpdateAndroidSnackUseCase,
    private val checkShownSettingsUpdateAndroidSnackScenario: bj.CheckShownSettingsUpdateAndroidSnackScenario,
    private val getAuthorizationStateUseCase: GetAuthorizationStateUseCase,
    private val coroutineDispatchers: AppDispatchers,
    private val errorHandler: ErrorHandler,
) : ViewModel() {

    /**
     * Starts as not authorized with no event type, and the loaders fill in each field later.
     */
    private val calendarEventTypeState = MutableStateFlow(
        MainSettingsStateModel(false, CalendarEventType.NONE)
    )

    /**
     * A state flow does not emit a value equal to its current one, so the same prompt can only
     * come again after resetViewAction.
     */
    private val viewActions = MutableStateFlow<MainSettingsAction>(
        MainSettingsAction.Empty
    )

    init {
        getCalendarEventType()
    }

    // Onboarding tips take priority over the update snack.
    fun checkShowTipsOrUpdateSnack() {
        if (tipsDialogFeature.getShowTipsUseCase().invoke(OnboardingSections.OFFICE)) {
            viewActions.value = MainSettingsAction.ShowTips
        } else if (checkShownSettingsUpdateAndroidSnackScenario()) {
            viewActions.value = MainSettingsAction.ShowUpdateSnack
            // Runs only when the snack is chosen, so the tips branch leaves the stored date as it
            // is.
            setNextShownDateUpdateAndroidSnackUseCase()
        }
    }

    fun getAuthState() {
        // A failure goes to errorHandler and is only printed, and isAuth keeps its previous value.
        viewModelScope.launchCatching({ throwable ->
            errorHandler.handleError(throwable) { error, _ -> error.printStackTrace() }
        }, context = coroutineDispatchers.io) {
            val isAuthorized = getAuthorizationStateUseCase()
            // update applies the copy atomically, so an eventType written at the same time by
            // getCalendarEventType is not lost.
            calendarEventTypeState.update { oldState ->
                oldState.copy(isAuth = isAuthorized)
            }
        }
    }

    fun onBackPressed() {
        router.exit()
    }

    fun getCalendarEventType() {
        viewModelScope.launchCatching({ throwable ->
            errorHandler.handleError(throwable) { error, _ -> error.printStackTrace() }
        }, context = coroutineDispatchers.io) {
            val eventType = calendarEventFeature.getCalendarEventTypeUseCase().invoke()
            calendarEventTypeState.update { oldState ->
                oldState.copy(eventType = eventType)
            }
        }
    }

    fun getViewActions() : Flow<MainSettingsAction> = viewActions

    /**
     * Every emission of the model, the initial one included, is mapped again into a fresh UI
     * model.
     */
    fun getUiState() : Flow<MainSettingsUiState> = calendarEventTypeState.map {
        it.toUiModels()
    }

    fun openPersonalScreen() {
        with(router) {
            // If the factory returns null, no navigation happens.
            personalScreenFactory.getPersonalScreen(false)?.let { navigateTo(screen = it) }
        }
    }

    fun resetViewAction() {
        viewActions.value = MainSettingsAction.Empty
    }
}
