/*
 * Drives a callback history screen. One state holder is mapped to UI state with an error animation
 * config, and a separate event flow carries one-shot dialogs and messages. Loading is triggered by
 * combining connection state with an error flag: a connected emission while the status is still
 * initial, or one that follows a raised flag, fetches the history, and being offline shows an
 * error. Deleting a callback, the retry action and the post-order refresh all reload by raising
 * that flag, so they only take effect while observeConnection is collecting.
 */
package org.melvorix.callback.impl.presentation.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.utils.ext.cancelJob
import resources.ResourceManager
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.plus
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryEvent
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryUiState
import org.melvorix.callback.impl.domain.usecase.DeleteCallbackUseCase
import org.melvorix.callback.impl.domain.usecase.GetCallbackHistoryUseCase
import org.melvorix.callback.impl.presentation.history.mapper.toUiState
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryStateModel
import org.melvorix.callback.impl.presentation.history.model.CallbackHistoryStateModel.ContentStatus
import org.melvorix.ui_common.utils.ErrorHandler
import org.melvorix.ui_common.utils.internet.ConnectionObserver
import org.melvorix.ui_common.utils.launchInCoroutinesScope
import org.melvorix.ui_common.utils.launchSafe
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import dispatchers.AppDispatchers
import strings.StringResources

class CallbackHistoryViewModel(
    private val getCallbackHistoryUseCase: GetCallbackHistoryUseCase,
    private val deleteRequestedCallbackUseCase: DeleteCallbackUseCase,
    private val resourceManager: ResourceManager,
    private val coroutineDispatchers: AppDispatchers,
    private val connectionObserver: ConnectionObserver,
    private val lottieConfigurator: LottieConfigurator,
    private val errorHandler: ErrorHandler
) : ViewModel() {

    /**
     * Holds the items, content status, dialog flag and selected callback id; every change re-runs
     * the uiState mapping.
     */
    private val stateFlow = MutableStateFlow(createInitialState())
    /**
     * Reload trigger read by the combine in observeConnection. It is reset to false after each
     * evaluation, so a later true is a new value and not dropped by StateFlow's equality
     * conflation.
     */
    private val errorFlow = MutableStateFlow(false)
    /**
     * Being a StateFlow, the latest event is replayed to new collectors until resetEvent sets
     * None, and the same event set twice in a row is emitted once.
     */
    private val eventFlow = MutableStateFlow<CallbackHistoryEvent>(CallbackHistoryEvent.None)

    private var connectionJob: Job? = null
    private var historyJob: Job? = null

    /**
     * Built lazily on the first uiState mapping; its retry action is onReloadScreenContent.
     */
    private val lottieConfig: LottieConfig by lazy {
        lottieConfigurator.getLottieConfig(
            LottieSet.ERROR,
            StringResources.data_retrieval_error,
            StringResources.try_again_text,
            this::onReloadScreenContent,
            9000L
        )
    }

    val uiState: Flow<CallbackHistoryUiState> = stateFlow
        .map { state -> state.toUiState(resourceManager, lottieConfig) }

    fun observeEvents(): Flow<CallbackHistoryEvent> = eventFlow

    fun observeConnection() {
        // Prevents a second concurrent collector while one is active; after cancellation,
        // observation can be started again.
        if (connectionJob?.isActive == true) return
        connectionJob = connectionObserver.observeConnectionState()
            .combine(errorFlow) { isConnected, isError ->
                // Load the history once a connection is available after an error or on first start
                when {
                    // Cases, for example: a first emission that is connected with status INITIAL
                    // reaches the third branch and loads. After onReloadScreenContent sets the
                    // flag while connected, the third branch loads again. Any emission while
                    // offline with the flag set or the status INITIAL sets ERROR.
                    isError && !isConnected -> updateContentStatus(ContentStatus.ERROR)
                    stateFlow.value.contentStatus == ContentStatus.INITIAL && !isConnected ->
                        updateContentStatus(ContentStatus.ERROR)

                    (stateFlow.value.contentStatus == ContentStatus.INITIAL || isError) && isConnected ->
                        getCallbackHistory()
                }
                // The reset emits again through combine; with the flag false and the status no
                // longer INITIAL, no branch matches.
                errorFlow.value = false
            }
            .launchInCoroutinesScope(
                viewModelScope + coroutineDispatchers.io,
                Throwable::printStackTrace
            )
    }

    fun cancelConnectionObserver() {
        connectionJob.cancelJob()
    }

    fun showCancelDialog() {
        // Sets the dialog flag and immediately starts deleting whatever callbackId is currently
        // stored.
        stateFlow.update { it.copy(showCancelDialog = true) }
        cancelRequest()
    }

    fun hideCancelDialog() {
        // Clears only the selected id; the dialog flag is left as it is.
        stateFlow.update { it.copy(callbackId = null) }
    }

    fun onDeleteClicked(callbackId: Long) {
        // The id is stored before the event so that cancelRequest can read it.
        stateFlow.update { it.copy(callbackId = callbackId) }
        eventFlow.value = CallbackHistoryEvent.ShowCancelDialog
    }

    fun resetEvent() {
        eventFlow.value = CallbackHistoryEvent.None
    }

    private fun getCallbackHistory() {
        // Skips the call while a load is still running; onReloadScreenContent cancels the job
        // first so that its reload is not skipped.
        if (historyJob?.isActive == true) return
        updateContentStatus(ContentStatus.LOADING)
        // On failure the list is emptied and the status becomes ERROR.
        historyJob = viewModelScope.launchSafe(
            catchBlock = { throwable ->
                errorHandler.handleError(throwable) { _, _ ->
                    stateFlow.update { state ->
                        state.copy(
                            items = emptyList(),
                            contentStatus = ContentStatus.ERROR
                        )
                    }
                }
            },
            context = coroutineDispatchers.default,
        ) {
            val callbackHistoryList = getCallbackHistoryUseCase()
            stateFlow.update { state ->
                state.copy(
                    items = callbackHistoryList,
                    contentStatus = if (callbackHistoryList.isEmpty()) {
                        // An empty result gets its own status, separate from an error.
                        ContentStatus.SUCCESS_WITH_EMPTY
                    } else {
                        ContentStatus.SUCCESS
                    }
                )
            }
        }
    }

    fun cancelRequest() {
        viewModelScope.launchSafe(
            catchBlock = { throwable ->
                errorHandler.handleError(throwable) { _, _ ->
                    eventFlow.value = CallbackHistoryEvent.ShowUnknownError
                }
            },
            finallyBlock = {
                stateFlow.update { it.copy(showCancelDialog = false, callbackId = null) }
            },
            context = coroutineDispatchers.io,
        ) {
            // With no selected id nothing is deleted, but the finally block still hides the dialog
            // and clears the id.
            val id = stateFlow.value.callbackId ?: return@launchSafe

            val result = deleteRequestedCallbackUseCase.deleteCallback(id)

            // A blank message from the result falls back to the localized success text.
            val message = result.message.ifEmpty {
                resourceManager.getString(StringResources.support_callback_successful_canceled_message)
            }
            eventFlow.value = CallbackHistoryEvent.ShowMessage(message)
            // Waits three seconds after the message, then raises the flag so the observer reloads
            // if connected.
            delay(REFRESH_AFTER_CANCEL_DELAY)
            errorFlow.value = true
        }
    }

    private fun onReloadScreenContent() {
        // Cancelling first frees the active-job guard in getCallbackHistory.
        historyJob.cancelJob()
        errorFlow.value = true
    }

    fun refreshAfterOrderCall() {
        viewModelScope.launchSafe(
            catchBlock = Throwable::printStackTrace,
            context = coroutineDispatchers.io,
        ) {
            // Waits three seconds before triggering the reload.
            delay(REFRESH_AFTER_ORDER_DELAY)
            onReloadScreenContent()
        }
    }

    /**
     * The INITIAL status is what lets the first connected emission start the load.
     */
    private fun createInitialState() = CallbackHistoryStateModel(
        items = emptyList(),
        contentStatus = ContentStatus.INITIAL,
        showCancelDialog = false,
        callbackId = null,
    )

    private fun updateContentStatus(contentStatus: ContentStatus) {
        stateFlow.update { state ->
            state.copy(contentStatus = contentStatus)
        }
    }

    private companion object {
        private val REFRESH_AFTER_ORDER_DELAY = 3.seconds
        private val REFRESH_AFTER_CANCEL_DELAY = 3.seconds
    }
}
