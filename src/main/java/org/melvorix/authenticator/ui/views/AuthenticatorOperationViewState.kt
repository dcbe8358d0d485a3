/*
 * Moxy view state for the operation dialog. Every override records a command through viewCommands,
 * forwards the call to each attached view, then calls afterApply so the strategy can drop or keep
 * the command. Because most commands here use SkipStrategy, only the completion state, the
 * notification details and a pending error survive a period with no view.
 */
package org.melvorix.authenticator.ui.views

import models.AuthenticatorInfo
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import strategies.DefaultStateStrategy

class AuthenticatorOperationViewState : MvpViewState<AuthenticatorOperationView>(), AuthenticatorOperationView {

    override fun showOperationCompletion(confirmed: Boolean) {
        val command = ShowOperationCompletionCommand(confirmed)
        // Recording happens before the view check. For a SkipStrategy command nothing is kept, so
        // a call made while detached is lost.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showOperationCompletion(confirmed)
        }
        viewCommands.afterApply(command)
    }

    /**
     * With SkipStrategy, an updateTimer call made while no view is attached is dropped, not
     * queued. A reattached view therefore shows no timer value until the next updateTimer call.
     */
    override fun updateTimer(timerText: String, partLeft: Float) {
        val command = UpdateTimerCommand(timerText, partLeft)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.updateTimer(timerText, partLeft)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Kept under AddToEndSingleStrategy: two calls with different items while detached leave only
     * the second, which the view receives on reattach.
     */
    override fun showNotificationInformation(authenticatorItem: AuthenticatorInfo) {
        val command = ShowNotificationInformationCommand(authenticatorItem)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showNotificationInformation(authenticatorItem)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading(visible: Boolean) {
        val command = ShowLoadingCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showLoading(visible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * report, showLoading and dismissDialog use SkipStrategy, so they reach only the views
     * attached at the moment of the call.
     */
    override fun report(authenticatorItem: AuthenticatorInfo) {
        val command = ReportCommand(authenticatorItem)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.report(authenticatorItem)
        }
        viewCommands.afterApply(command)
    }

    override fun dismissDialog() {
        val command = DismissDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.dismissDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * onError comes from BaseNewView. Its OneExecutionStateStrategy keeps an error raised while
     * detached until a view attaches and shows it once.
     */
    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showWaitDialog(show)
        }
        viewCommands.afterApply(command)
    }

    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.onError(error)
        }
        viewCommands.afterApply(command)
    }

    class ShowNotificationInformationCommand(val authenticatorItem: AuthenticatorInfo) : ViewCommand<AuthenticatorOperationView>(
        "showNotificationInformation", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: AuthenticatorOperationView) {
            view.showNotificationInformation(authenticatorItem)
        }
    }

    /**
     * The completion flag is a persisted latest value: showOperationCompletion(false) followed by
     * showOperationCompletion(true) leaves only the true command to replay.
     */
    class ShowOperationCompletionCommand(val confirmed: Boolean) : ViewCommand<AuthenticatorOperationView>("showOperationCompletion", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthenticatorOperationView) {
            view.showOperationCompletion(confirmed)
        }
    }

    class UpdateTimerCommand(val timerText: String, val partLeft: Float) : ViewCommand<AuthenticatorOperationView>("updateTimer", SkipStrategy::class.java) {
        override fun apply(view: AuthenticatorOperationView) {
            view.updateTimer(timerText, partLeft)
        }
    }

    class ReportCommand(val authenticatorItem: AuthenticatorInfo) : ViewCommand<AuthenticatorOperationView>("report", SkipStrategy::class.java) {
        override fun apply(view: AuthenticatorOperationView) {
            view.report(authenticatorItem)
        }
    }

    class ShowLoadingCommand(val visible: Boolean) : ViewCommand<AuthenticatorOperationView>("showLoading", SkipStrategy::class.java) {
        override fun apply(view: AuthenticatorOperationView) {
            view.showLoading(visible)
        }
    }

    class DismissDialogCommand : ViewCommand<AuthenticatorOperationView>("dismissDialog", SkipStrategy::class.java) {
        override fun apply(view: AuthenticatorOperationView) {
            view.dismissDialog()
        }
    }

    /**
     * Unlike the other commands in this class, this one is held in the queue until afterApply runs
     * for an attached view.
     */
    class OnErrorCommand(val error: Throwable) : ViewCommand<AuthenticatorOperationView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorOperationView) {
            view.onError(error)
        }
    }

    class ShowWaitDialogCommand(val show: Boolean) : ViewCommand<AuthenticatorOperationView>("showWaitDialog", DefaultStateStrategy::class.java) {
        override fun apply(view: AuthenticatorOperationView) {
            view.showWaitDialog(show)
        }
    }
}
