/*
 * Drives the reality-check lock screen. Each user choice sets loading, reports the matching
 * RealityLimitActionEnum, then in its completion block clears loading and settles the reality
 * timer. Continue and Exit then leave the screen through the router. Close only resets the times,
 * and Logout logs out and signals the view through actionEvents. The description text is built
 * once, from the time spent when the view model is created.
 */
package org.melvorix.responsible_game.impl.presentation.realitylockscreen

import androidx.lifecycle.viewModelScope
import jj4.ResourceManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import of.LogoutInteractorInterface
import org.melvorix.responsible_game.impl.domain.models.RealityLimitActionEnum
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.flows.OneExecuteActionFlow
import org.melvorix.ui_common.utils.launchSafely
import org.melvorix.ui_common.viewmodel.core.BaseViewModel
import xj.StringResources
import xx2.CancelRealityTimerUseCase
import xx2.GetRealityTimeSpentUseCase
import xx2.ResetRealityTimesUseCase
import xx2.SendRealityCheckActionUseCase

class RealityLimitLockViewModel(
    private val router: Router,
    private val sendRealityCheckActionUseCase: SendRealityCheckActionUseCase,
    private val getRealityTimeSpentUseCase: GetRealityTimeSpentUseCase,
    private val cancelRealityTimerUseCase: CancelRealityTimerUseCase,
    private val logoutInteractorInterface: LogoutInteractorInterface,
    private val resetRealityTimesUseCase: ResetRealityTimesUseCase,
    private val resourceManager: ResourceManager,
    private val errorHandler: ErrorHandler,
) : BaseViewModel() {

    private val loading = MutableStateFlow(false)
    val loadingFlow: Flow<Boolean>
        get() = loading

    /**
     * buildDescription can run here because constructor properties such as resourceManager are
     * assigned before body initializers, so the text reflects the time spent at construction.
     */
    private val description = MutableStateFlow(buildDescription())
    val descriptionFlow: StateFlow<String>
        get() = description

    /**
     * Carries payload-free one-off events to the view; in this class only the logout path emits
     * into it.
     */
    private val actionFlow = OneExecuteActionFlow<Unit>(1, BufferOverflow.DROP_OLDEST)
    val actionEvents: SharedFlow<Unit>
        get() = actionFlow

    suspend fun sendAction(action: RealityLimitActionEnum) {
        sendRealityCheckActionUseCase(action)
    }

    /**
     * A true dontRemind cancels the timer instead of resetting the times; in both cases
     * router.exit then closes the screen.
     */
    private fun finishAfterRealityCheck(dontRemind: Boolean) {
        if (dontRemind) {
            cancelRealityTimerUseCase()
        } else {
            resetRealityTimesUseCase()
        }

        router.exit()
    }

    fun buildDescription(): String {
        // The resource string is a format pattern whose placeholder is filled with the time-spent
        // value.
        return resourceManager.getString(StringResources.reality_lock_description).format(
            getRealityTimeSpentUseCase.invoke()
        )
    }

    fun onClose() {
        // Arguments: error handler, completion callback, then the work itself.
        viewModelScope.launchSafely(
            { error ->
                errorHandler.handleError(error) { _, _ -> }
            },
            {
                loading.value = false
                // Close resets the times like Exit does, but it does not call router.exit, so the
                // screen is left to close elsewhere.
                resetRealityTimesUseCase()
            }
        ) {
            // Loading is raised inside the work block and lowered in the completion block, so it
            // tracks the action request.
            loading.value = true
            sendAction(RealityLimitActionEnum.EXIT)
        }
    }

    fun onContinueClicked(dontRemind: Boolean) {
        viewModelScope.launchSafely(
            { error ->
                errorHandler.handleError(error) { _, _ -> }
            },
            {
                loading.value = false
                finishAfterRealityCheck(dontRemind)
            }
        ) {
            loading.value = true

            // The same checkbox flag picks CONTINUE_CHECKBOX over CONTINUE here, and it picks
            // cancel over reset in finishAfterRealityCheck.
            sendAction(
                if (dontRemind) {
                    RealityLimitActionEnum.CONTINUE_CHECKBOX
                } else {
                    RealityLimitActionEnum.CONTINUE
                }
            )
        }
    }

    fun onExitClicked() {
        viewModelScope.launchSafely(
            { error ->
                errorHandler.handleError(error) { _, _ -> }
            },
            {
                loading.value = false
                // Passing false means Exit always resets the times rather than cancelling the
                // timer.
                finishAfterRealityCheck(false)
            }
        ) {
            loading.value = true
            sendAction(RealityLimitActionEnum.EXIT)
        }
    }

    fun onLogoutClicked(dontRemind: Boolean) {
        viewModelScope.launchSafely(
            { error ->
                errorHandler.handleError(error) { _, _ -> }
            },
            {
                // The logout completion only clears loading, with no timer call or router exit.
                loading.value = false
            }
        ) {
            loading.value = true
            sendAction(
                if (dontRemind) {
                    RealityLimitActionEnum.LOGOUT_CHECKBOX
                } else {
                    RealityLimitActionEnum.LOGOUT
                }
            )
            // Logout starts only after the action has been sent. The event is emitted after logout
            // returns, so observers react to a finished logout.
            logoutInteractorInterface.logout(false)
            actionFlow.emit(Unit)
        }
    }

}
