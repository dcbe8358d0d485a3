/*
 * onScreenStarted wires callbacks into the AppStartCommands and launches run, which walks the
 * AppStartStepKey steps in order, publishing progress to uiState and one-off signals to events.
 * Any rise of the shared error counter makes a step show "no connection", wait, and reset failed
 * commands for another round. Screens gathered from command callbacks are opened only after every
 * step is done.
 */
package org.melvorix.app_start.impl.presentation

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appupdatemodel.AppUpdateDomain
import com.github.terrakok.cicerone.Screen
import com.github.terrakok.cicerone.androidx.ActivityScreen
import com.melvorix.security.impl.presentation.phone.change.ChangePhoneNumberScreen
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.melvorix.app_start.impl.R
import org.melvorix.app_start.impl.presentation.command.AppStartCommands
import org.melvorix.app_start.impl.presentation.command.CommandState
import org.melvorix.app_start.impl.presentation.model.AppStartStepKey
import org.melvorix.app_start.impl.presentation.model.AppStartUiModel
import org.melvorix.app_start.impl.presentation.model.AppStartUiState
import org.melvorix.app_start.impl.presentation.service.DownloadVideoBackgroundServiceParams
import org.melvorix.appupdate.core.presentation.HiddenBettingUpdateScreen
import org.melvorix.remoteconfig.domain.usecases.GetRemoteConfigUseCase
import org.melvorix.security.api.presentation.models.ChangePhoneNumberType
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.router.Router
import org.melvorix.verification.security_service.impl.presentation.SecurityServiceScreen

/**
 * Runs the start-up commands step by step (a step's commands once those they wait for are done),
 * shows "no connection" while requests fail and tries them again, then opens the main screen, with the
 * screens the user step asks for (verification, phone binding) and the update prompt over it.
 */
class AppStartViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val commands: AppStartCommands,
    private val appScreensProvider: AppScreensProvider,
    private val getRemoteConfigUseCase: GetRemoteConfigUseCase,
    context: Context,
) : ViewModel() {

    private val uiState = MutableStateFlow(AppStartUiState())
    private val uiModel = MutableStateFlow(
        AppStartUiModel(
            logoRes = R.drawable.app_start_logo,
            partnerRes = R.drawable.app_start_partner,
            version = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty(),
        )
    )
    private val events = MutableStateFlow<AppStartEvent>(AppStartEvent.Idle)
    /**
     * Counts reported failures; run compares it with the value seen before a round, so only a
     * change matters, not the total.
     */
    private val errors = MutableStateFlow(0)
    private var started = false
    /**
     * True between a NoConnection event and its HideSnackbar, so hideNoConnection sends nothing
     * when no snackbar is up.
     */
    private var noConnectionShown = false

    @Volatile
    private var update: AppUpdateDomain? = null

    @Volatile
    private var navigation: List<Screen> = emptyList()

    fun observeUiState(): Flow<AppStartUiState> = uiState

    fun observeUiModel(): Flow<AppStartUiModel> = uiModel

    fun observeEvents(): Flow<AppStartEvent> = events

    /**
     * Because events is a StateFlow, setting an equal value again is not emitted; going back to
     * Idle lets a second NoConnection reach the screen once the first was handled.
     */
    fun onEventHandled() {
        events.value = AppStartEvent.Idle
    }

    fun onProxySettingsClicked() {
        router.navigateTo(ActivityScreen { Intent(Settings.ACTION_WIRELESS_SETTINGS) })
    }

    fun onScreenStarted() {
        if (started) return
        started = true
        // Every error source feeds the same counter: command errors directly, and the domain and
        // user callbacks through an IllegalStateException whose message nothing here reads.
        val onError: (Throwable) -> Unit = { errors.update { it + 1 } }
        commands.all.forEach { it.errorListener = onError }
        commands.resolveDomain.onErrorCallback = { onError(IllegalStateException("domain")) }
        commands.user.retryAction = { onError(IllegalStateException("user")) }
        commands.checkUpdate.updateListener = { update = it }
        // Only the latest call is kept; the screens open after the main screen in this order,
        // verification before phone binding.
        commands.user.navigationAction = { verification, bindPhone ->
            navigation = listOfNotNull(
                SecurityServiceScreen().takeIf { verification },
                ChangePhoneNumberScreen(ChangePhoneNumberType.BIND).takeIf { bindPhone },
            )
        }
        viewModelScope.launch { run() }
    }

    private suspend fun run() {
        for (step in AppStartStepKey.entries) {
            uiState.update { it.copy(currentStep = step) }
            val stepCommands = commands.all.filter { it.stepKey == step }
            // A step ends only when each of its commands is done; a step with no commands is
            // passed at once.
            while (stepCommands.any { !it.state.value.isDone }) {
                val seenErrors = errors.value
                val snapshot = stepCommands.map { it.state.value }
                // Launches only commands still INITIALIZED whose awaited commands are all done, so
                // dependencies inside a step run first and running commands are not launched
                // twice.
                stepCommands
                    .filter { it.state.value == CommandState.INITIALIZED && it.awaited().all { w -> w.state.value.isDone } }
                    .forEach { it.execute(viewModelScope) }
                // Suspends until any state in the step differs from the snapshot or the error
                // count moved; e.g. states [IN_PROGRESS, INITIALIZED] with errors at 0 resume when
                // the first turns COMPLETED, and the next round may then launch the second.
                combine(stepCommands.map { it.state } + listOf(errors)) { it.toList() }
                    .first { it.dropLast(1) != snapshot || it.last() != seenErrors }
                // On an error the step shows no connection, waits RETRY_DELAY_MS, then returns
                // FAILED commands to INITIALIZED; without that reset a FAILED command is never
                // launched again and the step would wait forever.
                if (errors.value != seenErrors) {
                    showNoConnection()
                    delay(RETRY_DELAY_MS)
                    stepCommands.filter { it.state.value == CommandState.FAILED }
                        .forEach { it.state.value = CommandState.INITIALIZED }
                } else if (noConnectionShown && stepCommands.any { it.state.value.isDone }) {
                    hideNoConnection()
                }
            }
            uiState.update { it.copy(doneSteps = it.doneSteps + step) }
            // Requested once, right after the CONFIG step is done and before the later steps run.
            if (step == AppStartStepKey.CONFIG) startVideoDownload()
        }
        hideNoConnection()
        uiState.update { it.copy(currentStep = null) }
        // The main screen takes the start screen's place; the verification and phone screens, then
        // the update prompt, are pushed on top of it.
        router.replaceScreen(appScreensProvider.mainScreen())
        navigation.forEach { router.navigateTo(it) }
        update?.let { router.navigateTo(HiddenBettingUpdateScreen(showCloseButton = !it.forceUpdate)) }
    }

    private fun startVideoDownload() {
        val url = getRemoteConfigUseCase().getConfig().backgroundVideoUrl
        // An empty URL in the config skips the download, with no event sent.
        if (url.isNotEmpty()) {
            events.value = AppStartEvent.StartDownload(DownloadVideoBackgroundServiceParams(url, VIDEO_FILE))
        }
    }

    private fun showNoConnection() {
        noConnectionShown = true
        events.value = AppStartEvent.NoConnection
    }

    private fun hideNoConnection() {
        if (!noConnectionShown) return
        noConnectionShown = false
        events.value = AppStartEvent.HideSnackbar
    }

    private companion object {
        const val RETRY_DELAY_MS = 2_000L
        const val VIDEO_FILE = "app_start_background.mp4"
    }
}
