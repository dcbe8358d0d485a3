/*
 * Keeps the secret question form: the chosen question, the user's own question text and the answer
 * sit in fields mirrored into the SavedStateHandle, and every edit rebuilds one UiState through
 * publish. One-time events such as going back, errors and opening the question chooser go out
 * through a buffered channel read as a flow. Saving sends the question id, the custom text (only
 * for the own question) and the answer to the repository, then leaves the screen on success or
 * reports the failure.
 */
package com.melvorix.security.impl.presentation.secret_question

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.impl.presentation.secret_question.models.SecretQuestionUiModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.melvorix.ui_common.router.Router

/** The secret question form: a standard question or the user's own, an answer, then save. */
class RedesignedSecretQuestionViewModel @AssistedInject constructor(
    @Assisted private val savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: SecurityRepository,
) : ViewModel() {

    /**
     * Default means no question has been chosen yet; the other two states also say whether the
     * save button may be enabled.
     */
    sealed interface UiState {
        data object Default : UiState
        data class StandardQuestion(val questionText: String, val answer: String, val isFirstButtonEnabled: Boolean) : UiState
        data class UserCustomQuestion(val customQuestion: String, val answer: String, val isFirstButtonEnabled: Boolean) : UiState
    }

    sealed interface UiAction {
        data object ShowErrorSnackbar : UiAction
        data class ShowQuestionError(val message: String) : UiAction
        data object NavigateBack : UiAction
        data class ShowChooseQuestionDialog(val questionId: Int) : UiAction
    }

    private val uiState = MutableStateFlow<UiState>(UiState.Default)
    /**
     * Buffered, so actions sent while nobody collects wait for the collector; trySend from the
     * non-suspending handlers fails only when the buffer is full.
     */
    private val uiActions = Channel<UiAction>(Channel.BUFFERED)
    /**
     * Restored from the SavedStateHandle so a re-created ViewModel shows the same form; each
     * handler below writes its key back.
     */
    private var question: SecretQuestionUiModel? = savedStateHandle[QUESTION_KEY]
    private var customQuestion: String = savedStateHandle[CUSTOM_QUESTION_KEY] ?: ""
    private var answer: String = savedStateHandle[ANSWER_KEY] ?: ""

    init {
        publish()
    }

    fun getUiStateStream(): StateFlow<UiState> = uiState

    fun getUiActionStream(): Flow<UiAction> = uiActions.receiveAsFlow()

    fun onBackClick() {
        uiActions.trySend(UiAction.NavigateBack)
        router.exit()
    }

    fun onQuestionClick() {
        // With nothing chosen, the dialog is given NO_QUESTION (-1).
        uiActions.trySend(UiAction.ShowChooseQuestionDialog(question?.id ?: NO_QUESTION))
    }

    fun onQuestionSelected(model: SecretQuestionUiModel) {
        question = model
        savedStateHandle[QUESTION_KEY] = model
        publish()
    }

    fun onCustomQuestionChanged(text: String) {
        customQuestion = text
        savedStateHandle[CUSTOM_QUESTION_KEY] = text
        publish()
    }

    fun onAnswerChanged(text: String) {
        answer = text
        savedStateHandle[ANSWER_KEY] = text
        publish()
    }

    fun onSaveClick() {
        // Without a chosen question, saving does nothing.
        val chosen = question ?: return
        viewModelScope.launch {
            // For a standard question the custom text is sent as an empty string, whatever was
            // typed.
            runCatching { repository.setQuestion(chosen.id, if (chosen.isOwn) customQuestion else "", answer) }
                .onSuccess {
                    uiActions.send(UiAction.NavigateBack)
                    router.exit()
                }
                .onFailure {
                    // A server refusal is shown at the question field only for the user's own
                    // question; a standard question, or any other failure, gets the snackbar.
                    uiActions.send(
                        if (it is ServerException && chosen.isOwn) UiAction.ShowQuestionError(it.message)
                        else UiAction.ShowErrorSnackbar
                    )
                }
        }
    }

    private fun publish() {
        val chosen = question
        // The answer counts once it has at least MIN_ANSWER (3) characters after trimming: " ab "
        // trims to 2 and keeps the button off, while "abc" turns it on.
        val answerGiven = answer.trim().length >= MIN_ANSWER
        uiState.value = when {
            chosen == null -> UiState.Default
            // The user's own question also needs non-blank question text before the button is
            // enabled.
            chosen.isOwn -> UiState.UserCustomQuestion(customQuestion, answer, answerGiven && customQuestion.isNotBlank())
            else -> UiState.StandardQuestion(chosen.text, answer, answerGiven)
        }
    }

    private companion object {
        const val QUESTION_KEY = "QUESTION"
        const val CUSTOM_QUESTION_KEY = "CUSTOM_QUESTION"
        const val ANSWER_KEY = "ANSWER"
        const val NO_QUESTION = -1
        const val MIN_ANSWER = 3
    }
}
