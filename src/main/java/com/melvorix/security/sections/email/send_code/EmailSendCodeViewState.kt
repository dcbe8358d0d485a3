/*
 * Buffers presenter calls and forwards them to every attached EmailSendCodeView. Each override
 * wraps its arguments in a ViewCommand and passes it to viewCommands.beforeApply, which records it
 * under the command's strategy. If any view is attached, it then invokes the same method on each
 * view and calls afterApply so the strategy can drop or keep the command. With no view attached
 * the method returns right after beforeApply, leaving the command queued so it is replayed through
 * its apply on the next attach. Every command uses the one-execution strategy except the wait
 * dialog, which uses WaitDialogStateStrategy.
 */
package com.melvorix.security.sections.email.send_code

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.WaitDialogStateStrategy

class `EmailSendCodeView$$State` : MvpViewState<EmailSendCodeView>(), EmailSendCodeView {

    /**
     * Inherited from BaseSecurityView, so it is not covered by the interface's class-level
     * strategy; how its commands are kept across reattach depends on WaitDialogStateStrategy.
     */
    override fun showWaitDialog(show: Boolean) {
        val command: ViewCommand<EmailSendCodeView> = ShowWaitDialogCommand(show)
        viewCommands.beforeApply(command)
        // Returning before afterApply leaves the command pending in the queue, to be replayed
        // later through apply when a view attaches.
        if (hasNotView()) return
        for (view in views) {
            view.showWaitDialog(show)
        }
        // Runs only after every attached view has received the call; for one-execution commands
        // this drops them so a reattach does not repeat them.
        viewCommands.afterApply(command)
    }

    /**
     * Holds the flag so a replay passes the same value that was given in the original call.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<EmailSendCodeView>("showWaitDialog", WaitDialogStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.showWaitDialog(show)
        }
    }

    override fun showExpiredTokenError(message: String) {
        val command: ViewCommand<EmailSendCodeView> = ShowExpiredTokenErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showExpiredTokenError(message)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowExpiredTokenErrorCommand(val message: String) :
        ViewCommand<EmailSendCodeView>("showExpiredTokenError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.showExpiredTokenError(message)
        }
    }

    /**
     * Argument-free commands still get a fresh instance per call, so each queued occurrence is
     * tracked separately.
     */
    override fun showRequestError() {
        val command: ViewCommand<EmailSendCodeView> = ShowRequestErrorCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showRequestError()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowRequestErrorCommand :
        ViewCommand<EmailSendCodeView>("showRequestError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.showRequestError()
        }
    }

    override fun timerStarted() {
        val command: ViewCommand<EmailSendCodeView> = TimerStartedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.timerStarted()
        }
        viewCommands.afterApply(command)
    }

    inner class TimerStartedCommand :
        ViewCommand<EmailSendCodeView>("timerStarted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.timerStarted()
        }
    }

    override fun timerCompleted() {
        val command: ViewCommand<EmailSendCodeView> = TimerCompletedCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.timerCompleted()
        }
        viewCommands.afterApply(command)
    }

    inner class TimerCompletedCommand :
        ViewCommand<EmailSendCodeView>("timerCompleted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.timerCompleted()
        }
    }

    override fun showExitWarning() {
        val command: ViewCommand<EmailSendCodeView> = ShowExitWarningCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showExitWarning()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowExitWarningCommand :
        ViewCommand<EmailSendCodeView>("showExitWarning", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.showExitWarning()
        }
    }

    override fun successEmail() {
        val command: ViewCommand<EmailSendCodeView> = SuccessEmailCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.successEmail()
        }
        viewCommands.afterApply(command)
    }

    inner class SuccessEmailCommand :
        ViewCommand<EmailSendCodeView>("successEmail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.successEmail()
        }
    }

    /**
     * The Throwable stays referenced by OnErrorCommand until delivered, so an error raised with no
     * view attached still reaches the next view once.
     */
    override fun onError(e: Throwable) {
        val command: ViewCommand<EmailSendCodeView> = OnErrorCommand(e)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onError(e)
        }
        viewCommands.afterApply(command)
    }

    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<EmailSendCodeView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.onError(error)
        }
    }

    /**
     * Each call builds its own command holding that time value; calls made while detached are all
     * queued and replayed in the order they were made.
     */
    override fun showSmsResendTime(time: Int) {
        val command: ViewCommand<EmailSendCodeView> = ShowSmsResendTimeCommand(time)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showSmsResendTime(time)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Keeps the time so apply can pass the same integer on replay.
     */
    inner class ShowSmsResendTimeCommand(val time: Int) :
        ViewCommand<EmailSendCodeView>("showSmsResendTime", OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailSendCodeView) {
            view.showSmsResendTime(time)
        }
    }
}
