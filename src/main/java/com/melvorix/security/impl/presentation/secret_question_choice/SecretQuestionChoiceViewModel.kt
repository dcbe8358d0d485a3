/*
 * Loads the secret questions once, when the ViewModel is created, and exposes them as a state flow
 * that is Empty, Loaded or Error. The user's own question is added after the server's questions,
 * and an item is marked selected when its id equals the id the screen was opened with. A tap is
 * passed on as a one-time ResultSelected action, and the list itself is not changed by it.
 */
package com.melvorix.security.impl.presentation.secret_question_choice

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.secret_question.models.SecretQuestionUiModel
import com.melvorix.security.impl.presentation.secret_question_choice.params.SecretQuestionChoiceScreenParams
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfig
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieConfigurator
import org.melvorix.ui_common.viewcomponents.lottie_empty_view.LottieSet
import resources.ResourceManager
import xj.StringResources

/** The server's secret questions and the user's own, the chosen one marked. */
class SecretQuestionChoiceViewModel @Inject constructor(
    private val params: SecretQuestionChoiceScreenParams,
    private val repository: SecurityRepository,
    private val resourceManager: ResourceManager,
    private val lottieConfigurator: LottieConfigurator,
) : ViewModel() {

    sealed interface UiState {
        data object Empty : UiState
        data class Loaded(val items: List<SecretQuestionUiModel>) : UiState
        data class Error(val message: LottieConfig) : UiState
    }

    sealed interface UiAction {
        data class ResultSelected(val model: SecretQuestionUiModel) : UiAction
        data object ShowError : UiAction
    }

    /**
     * Empty until the request in init finishes.
     */
    private val state = MutableStateFlow<UiState>(UiState.Empty)
    private val actions = Channel<UiAction>(Channel.BUFFERED)

    val uiState: StateFlow<UiState> get() = state
    val uiActions: Flow<UiAction> = actions.receiveAsFlow()

    init {
        viewModelScope.launch {
            runCatching { repository.questions() }
                .onSuccess { questions ->
                    val own = SecretQuestionUiModel(SecretQuestionUiModel.OWN_QUESTION_ID, resourceManager.getString(StringResources.secret_question_own))
                    // Questions without text get an empty label.
                    val items = questions.map { SecretQuestionUiModel(it.id, it.text.orEmpty()) } + own
                    // Example: opened with selectedId 0, only the own question is marked; opened
                    // with -1, none is.
                    state.value = UiState.Loaded(items.map { it.copy(selected = it.id == params.selectedId) })
                }
                .onFailure {
                    // A failure gives both a state for the error view and a one-time action.
                    state.value = UiState.Error(lottieConfigurator.getLottieConfig(LottieSet.ERROR, StringResources.request_error))
                    actions.send(UiAction.ShowError)
                }
        }
    }

    fun onItemClicked(model: SecretQuestionUiModel) {
        actions.trySend(UiAction.ResultSelected(model))
    }
}
