/*
 * Runs the gambling exam. Init loads the questions with no answers, and questionAnswered replaces
 * the answer of the question with the same id. onSendClicked posts an id-to-answer map once every
 * question has an answer. Each server call goes through request, which raises progress and turns a
 * failure into a snackbar or an info message. finished becomes true only after the answers are
 * accepted, and onDialogConfirmed uses it to tell the verdict dialog from an error dialog.
 */
package org.melvorix.responsible_game.impl.presentation.limits.deposit_limit.gambling_exam

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.melvorix.onexcore.data.model.ServerException
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import org.melvorix.responsible_game.impl.data.ResponsibleGameRepository
import org.melvorix.responsible_game.impl.presentation.limits.adapter.gambling_test.GamblingQuestionUiModel
import org.melvorix.ui_common.router.Router
import org.melvorix.ui_common.utils.launchSafely
import org.melvorix.ui_common.viewmodel.core.BaseViewModel

/**
 * The gambling exam: the server's questions, each answered yes or no; once all are answered the
 * answers can be sent, and the server's verdict is shown. Confirming the verdict leaves the exam.
 */
class GamblingExamViewModel @AssistedInject constructor(
    @Assisted savedStateHandle: SavedStateHandle,
    private val router: Router,
    private val repository: ResponsibleGameRepository,
) : BaseViewModel() {

    sealed interface Event {
        data object ShowErrorSnackbar : Event
        data class ShowMessage(val message: String) : Event
        data class ShowInfoMessage(val message: String) : Event
    }

    private val progress = MutableStateFlow(false)
    private val items = MutableStateFlow<List<GamblingQuestionUiModel>>(emptyList())
    private val events = Channel<Event>(Channel.BUFFERED)
    /**
     * This flag is set only on the send coroutine after sendExam returns, and nothing resets it,
     * so every later dialog confirmation also exits.
     */
    private var finished = false

    val progressFlow: StateFlow<Boolean> = progress
    val itemsFlow: StateFlow<List<GamblingQuestionUiModel>> = items
    /**
     * isNotEmpty keeps sending disabled before the questions load, since all() on an empty list is
     * true.
     */
    val sendEnabledFlow: Flow<Boolean> = items.map { list -> list.isNotEmpty() && list.all { it.answer != null } }
    val eventFlow: Flow<Event> = events.receiveAsFlow()

    init {
        request {
            items.value = repository.exam().map { GamblingQuestionUiModel(it.id, it.text, null) }
        }
    }

    fun questionAnswered(question: GamblingQuestionUiModel, answer: Boolean) {
        items.update { list -> list.map { if (it.id == question.id) it.copy(answer = answer) else it } }
    }

    fun onSendClicked() {
        // If any answer is null, the return leaves onSendClicked itself, so a partial map is never
        // sent.
        val answers = items.value.associate { it.id to (it.answer ?: return) }
        request {
            val result = repository.sendExam(answers)
            // finished is set before the message is sent, so confirming the dialog that the
            // message opens finds it true and exits.
            finished = true
            events.send(Event.ShowMessage(result.message))
        }
    }

    /** The verdict confirmed, the exam is left; an error message leaves the user on it. */
    fun onDialogConfirmed() {
        if (finished) router.exit()
    }

    fun onBackClicked() = router.exit()

    private fun request(block: suspend () -> Unit) {
        viewModelScope.launchSafely(
            { error ->
                val message = (error as? ServerException)?.message
                // A ServerException with text is shown as an info message. The dialog it opens
                // does not exit, because finished is still false.
                events.trySend(if (message.isNullOrEmpty()) Event.ShowErrorSnackbar else Event.ShowInfoMessage(message))
            },
            { progress.value = false },
        ) {
            progress.value = true
            block()
        }
    }
}
