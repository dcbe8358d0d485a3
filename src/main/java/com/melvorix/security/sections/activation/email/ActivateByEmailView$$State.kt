/*
 * Relays each call on the email activation view to the attached views and records it in Moxy's
 * command queue, so views that attach later get the state replayed. Every method follows the same
 * steps: build a command holding its arguments, queue it with beforeApply, stop if no view is
 * attached, call every view, then call afterApply. Most commands here use AddToEndSingle, which
 * keeps only the latest call per tag. showExpiredTokenError and onError use OneExecution and are
 * delivered once, and showWaitDialog uses DefaultStateStrategy from the strategy package.
 */
package com.melvorix.security.sections.activation.email

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.DefaultStateStrategy

class `ActivateByEmailView$$State` :
    MvpViewState<ActivateByEmailView>(),
    ActivateByEmailView {

    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        // Queued before the view check, so a call made while no view is attached is not lost but
        // is applied when a view attaches.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showWaitDialog(show)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<ActivateByEmailView>(
            "showWaitDialog",
            DefaultStateStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.showWaitDialog(show)
        }
    }

    override fun showExpiredTokenError(message: String) {
        val command = ShowExpiredTokenErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showExpiredTokenError(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Takes the same message parameter as showTokenExpiredDialog but uses a different strategy.
     * This error is shown once, while the dialog command below is kept and shown again on each
     * attach.
     */
    inner class ShowExpiredTokenErrorCommand(val message: String) :
        ViewCommand<ActivateByEmailView>(
            "showExpiredTokenError",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.showExpiredTokenError(message)
        }
    }

    override fun enableCheckCode() {
        val command = EnableCheckCodeCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.enableCheckCode()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Kept under AddToEndSingle, so a view that attaches after the code check was enabled gets it
     * enabled again.
     */
    inner class EnableCheckCodeCommand :
        ViewCommand<ActivateByEmailView>(
            "enableCheckCode",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.enableCheckCode()
        }
    }

    override fun showTokenExpiredDialog(message: String) {
        val command = ShowTokenExpiredDialogCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showTokenExpiredDialog(message)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowTokenExpiredDialogCommand(val message: String) :
        ViewCommand<ActivateByEmailView>(
            "showTokenExpiredDialog",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.showTokenExpiredDialog(message)
        }
    }

    override fun timerStarted() {
        val command = TimerStartedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.timerStarted()
        }

        viewCommands.afterApply(command)
    }

    /**
     * timerStarted and timerCompleted use different tags, so both can sit in the queue together.
     * AddToEndSingle moves a repeated call to the end, so the calls timerStarted, timerCompleted,
     * timerStarted leave the queue as timerCompleted then timerStarted, and a reattached view ends
     * in the started state.
     */
    inner class TimerStartedCommand :
        ViewCommand<ActivateByEmailView>(
            "timerStarted",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.timerStarted()
        }
    }

    override fun timerCompleted() {
        val command = TimerCompletedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.timerCompleted()
        }

        viewCommands.afterApply(command)
    }

    inner class TimerCompletedCommand :
        ViewCommand<ActivateByEmailView>(
            "timerCompleted",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.timerCompleted()
        }
    }

    override fun showExitWarning() {
        val command = ShowExitWarningCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showExitWarning()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The warning is retained, so it is shown again on every later attach.
     */
    inner class ShowExitWarningCommand :
        ViewCommand<ActivateByEmailView>(
            "showExitWarning",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.showExitWarning()
        }
    }

    override fun onRegisterSuccess(login: Long, password: String, showInfo: Boolean) {
        val command = OnRegisterSuccessCommand(login, password, showInfo)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onRegisterSuccess(login, password, showInfo)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The last login, password and showInfo values stay queued and are passed again to each view
     * that attaches later; a new call under the same tag replaces them.
     */
    inner class OnRegisterSuccessCommand(
        val login: Long,
        val password: String,
        val showInfo: Boolean
    ) : ViewCommand<ActivateByEmailView>(
        "onRegisterSuccess",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: ActivateByEmailView) {
            view.onRegisterSuccess(login, password, showInfo)
        }
    }

    override fun onError(e: Throwable) {
        // Errors are not kept. OneExecution removes the command in afterApply, so only the views
        // attached now, or the first view to attach, receive it.
        val command = OnErrorCommand(e)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.onError(e)
        }

        viewCommands.afterApply(command)
    }

    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<ActivateByEmailView>(
            "onError",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.onError(error)
        }
    }

    override fun showSmsResendTime(time: Int) {
        val command = ShowSmsResendTimeCommand(time)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showSmsResendTime(time)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each call replaces the queued one, so after showSmsResendTime(30) and then
     * showSmsResendTime(29), only 29 is replayed to a newly attached view.
     */
    inner class ShowSmsResendTimeCommand(val time: Int) :
        ViewCommand<ActivateByEmailView>(
            "showSmsResendTime",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivateByEmailView) {
            view.showSmsResendTime(time)
        }
    }
}
