/*
 * Keeps the chosen question, the own question text and the answer as the view reports them. It
 * re-runs check after every change to push field errors and the save button's state. The first
 * attach loads the server's questions and lists them with the own-question entry after them, then
 * disables the button until a later check passes. Saving checks again, sends the trimmed texts,
 * and on success clears the answer and leaves the screen.
 */
package com.melvorix.security.sections.question.fragments

import com.melvorix.onexcore.data.model.ServerException
import com.melvorix.security.impl.data.SecurityRepository
import com.melvorix.security.sections.question.views.SecretQuestionView
import com.melvorix.security.sections.question.views.`SecretQuestionView$$State`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import org.melvorix.domain.security.models.SecretQuestionItem
import org.melvorix.domain.security.models.TextCheckResult
import org.melvorix.ui_common.router.Router
import xj.StringResources

/** The secret question: one of the server's questions or the user's own, and its answer, checked as typed and saved. */
class SecretQuestionPresenter(
    private val repository: SecurityRepository,
    private val router: Router,
) : MvpPresenter<SecretQuestionView>() {

    /**
     * SupervisorJob keeps failed requests apart; onDestroy cancels any pending ones.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Starts as the prompt entry, so check keeps saving off until a real choice is made.
     */
    private var question = SecretQuestionItem(NO_QUESTION, "")
    private var ownQuestion = ""
    private var answer = ""

    override fun onFirstViewAttach() {
        viewState.showWaitDialog(true)
        scope.launch {
            // A failure shows the exception's message, or the fragment's generic text when it has
            // none. The button is disabled after either outcome.
            runCatching { repository.questions() }
                .onSuccess { list ->
                    viewState.updateItems(list.map { SecretQuestionItem(it.id, it.text.orEmpty()) })
                    viewState.addOwnQuestion(listOf(SecretQuestionItem(OWN_QUESTION, "")))
                }
                .onFailure { viewState.showRequestError(it.message.orEmpty()) }
            viewState.showWaitDialog(false)
            viewState.setActionButtonEnabled(false)
        }
    }

    fun onQuestionSelected(item: SecretQuestionItem) {
        question = item
        check()
    }

    fun onOwnQuestionChanged(text: String) {
        ownQuestion = text
        check()
    }

    fun onAnswerChanged(text: String) {
        answer = text
        check()
    }

    fun onSaveClick() {
        if (!check()) return
        viewState.showWaitDialog(true)
        scope.launch {
            // The question id and both trimmed texts are sent; ownQuestion is sent whichever
            // question is chosen.
            runCatching { repository.setQuestion(question.id, ownQuestion.trim(), answer.trim()) }
                .onSuccess {
                    viewState.clearAnswerField()
                    router.exit()
                }
                .onFailure { viewState.showRequestError(if (it is ServerException) it.message else "") }
            viewState.showWaitDialog(false)
        }
    }

    fun onBackPressed() = router.exit()

    /** A question must be chosen (an own one at least [MIN_QUESTION] letters), the answer at least [MIN_ANSWER]. */
    private fun check(): Boolean {
        val result = TextCheckResult(
            questionError = if (question.id == OWN_QUESTION && ownQuestion.isNotEmpty() && ownQuestion.trim().length < MIN_QUESTION) {
                StringResources.secret_question_too_short
            } else 0,
            answerError = if (answer.isNotEmpty() && answer.trim().length < MIN_ANSWER) StringResources.secret_answer_too_short else 0,
        )
        viewState.showAnswerQuestionsErrors(result)
        // Kept apart from the errors: the prompt entry, a blank own question for the own entry, or
        // a blank answer each make this false.
        val complete = question.id != NO_QUESTION && (question.id != OWN_QUESTION || ownQuestion.isNotBlank()) && answer.isNotBlank()
        viewState.setActionButtonEnabled(result.isValid && complete)
        return result.isValid && complete
    }

    override fun onDestroy() {
        scope.cancel()
    }

    private companion object {
        /**
         * These ids must match the fragment's ids.
         */
        const val NO_QUESTION = -1
        const val OWN_QUESTION = 0
        const val MIN_QUESTION = 5
        const val MIN_ANSWER = 3
    }
}

/** Moxy finds a presenter's view state through this class name; the view state is the first commit's. */
@Suppress("ClassName")
class `SecretQuestionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = `SecretQuestionView$$State`()
}
