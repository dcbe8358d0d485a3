/*
 * Buffers presenter calls for SecretQuestionView in Moxy's command queue and fans each one out to
 * every attached view. Each override wraps its arguments in a ViewCommand, lets that command's
 * strategy update viewCommands, calls the method on all views, then lets the strategy finish. List
 * and answer-check commands use AddToEndSingleStrategy, so only the newest of each kind survives
 * and replays when a view attaches. Button, clearing and error commands use
 * OneExecutionStateStrategy and leave the queue once the views have run them.
 */
package com.melvorix.security.sections.question.views

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import org.melvorix.domain.security.models.SecretQuestionItem
import org.melvorix.domain.security.models.TextCheckResult
import strategy.DefaultStateStrategy

class `SecretQuestionView$$State` : MvpViewState<SecretQuestionView>(), SecretQuestionView {

    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        // The command is queued first, so a call made while no view is attached is still kept for
        // later.
        viewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped and the command waits in the queue until a
        // view attaches and receives it.
        if (hasNotView()) return
        for (view in views) view.showWaitDialog(show)
        // Lets the strategy prune after delivery; under OneExecutionStateStrategy the command is
        // removed here.
        viewCommands.afterApply(command)
    }

    override fun setActionButtonEnabled(enable: Boolean) {
        val command = UpdateActionButtonStateCommand(enable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.setActionButtonEnabled(enable)
        viewCommands.afterApply(command)
    }

    override fun showExpiredTokenError(error: String) {
        val command = ShowExpiredTokenErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showExpiredTokenError(error)
        viewCommands.afterApply(command)
    }

    override fun clearAnswerField() {
        // The command carries no data, yet a queued copy still clears the field on the next view
        // that attaches.
        val command = ClearAnswerFieldCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.clearAnswerField()
        viewCommands.afterApply(command)
    }

    override fun showRequestError(error: String) {
        val command = ShowRequestErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showRequestError(error)
        viewCommands.afterApply(command)
    }

    /**
     * Example: calling this twice, with list A and then list B, leaves only the command holding B
     * in the queue, because AddToEndSingleStrategy drops the earlier command of the same class.
     */
    override fun addOwnQuestion(questions: List<SecretQuestionItem>) {
        val command = AddOwnQuestionCommand(questions)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.addOwnQuestion(questions)
        viewCommands.afterApply(command)
    }

    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onError(error)
        viewCommands.afterApply(command)
    }

    override fun showAnswerQuestionsErrors(result: TextCheckResult) {
        val command = ShowAnswerQuestionsErrorsCommand(result)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showAnswerQuestionsErrors(result)
        viewCommands.afterApply(command)
    }

    override fun updateItems(items: List<SecretQuestionItem>) {
        val command = UpdateItemsCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.updateItems(items)
        viewCommands.afterApply(command)
    }

    /**
     * Each inner command keeps the argument it was built with, so apply repeats the exact call on
     * a view that attaches after the presenter called.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<SecretQuestionView>(
            "showWaitDialog",
            DefaultStateStrategy::class.java
        ) {
        override fun apply(view: SecretQuestionView) {
            view.showWaitDialog(show)
        }
    }

    /**
     * Stores the flag, so a button state set while no view is attached is applied once to the next
     * view and then dropped.
     */
    inner class UpdateActionButtonStateCommand(val enabled: Boolean) :
        ViewCommand<SecretQuestionView>(
            "updateActionButtonState",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: SecretQuestionView) {
            view.setActionButtonEnabled(enabled)
        }
    }

    inner class ClearAnswerFieldCommand :
        ViewCommand<SecretQuestionView>(
            "clearAnswerField",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: SecretQuestionView) {
            view.clearAnswerField()
        }
    }

    inner class ShowRequestErrorCommand(val message: String) :
        ViewCommand<SecretQuestionView>(
            "showRequestError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: SecretQuestionView) {
            view.showRequestError(message)
        }
    }

    /**
     * Token-expiry messages are one-shot, so a recreated screen does not show the same message
     * again.
     */
    inner class ShowExpiredTokenErrorCommand(val message: String) :
        ViewCommand<SecretQuestionView>(
            "showExpiredTokenError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: SecretQuestionView) {
            view.showExpiredTokenError(message)
        }
    }

    /**
     * AddOwnQuestionCommand and UpdateItemsCommand are different classes, so one of each can sit
     * in the queue at once, and replay runs them in the order they were last issued.
     */
    inner class AddOwnQuestionCommand(val questions: List<SecretQuestionItem>) :
        ViewCommand<SecretQuestionView>("addOwnQuestion", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SecretQuestionView) {
            view.addOwnQuestion(questions)
        }
    }

    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<SecretQuestionView>(
            "onError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: SecretQuestionView) {
            view.onError(error)
        }
    }

    /**
     * Unlike the other error commands, this one is kept under AddToEndSingleStrategy, so the
     * latest answer-check result reappears after the view is recreated.
     */
    inner class ShowAnswerQuestionsErrorsCommand(val result: TextCheckResult) :
        ViewCommand<SecretQuestionView>(
            "showAnswerQuestionsErrors",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: SecretQuestionView) {
            view.showAnswerQuestionsErrors(result)
        }
    }

    /**
     * Only the most recent item list is retained, so a reattached view rebuilds from the newest
     * list rather than from every earlier update.
     */
    inner class UpdateItemsCommand(val items: List<SecretQuestionItem>) :
        ViewCommand<SecretQuestionView>("updateItems", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SecretQuestionView) {
            view.updateItems(items)
        }
    }
}
