/*
 * Implements the view interface as a Moxy view state that records each call as a command object
 * and forwards it to every attached view. Every method follows the same order: build the command,
 * let the command queue store it through beforeApply according to its strategy, return early when
 * no view is attached, otherwise call each view, then let afterApply drop the command if its
 * strategy says so. Moxy replays commands left in the queue when a view attaches again, so calls
 * made while the screen is detached still reach it later.
 */
package com.melvorix.security.sections.new_place

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.DefaultStateStrategy

class ConfirmNewPlaceViewState : MvpViewState<ConfirmNewPlaceView>(), ConfirmNewPlaceView {

    /**
     * The command is created before the view check so the queue sees it even when nothing is
     * attached.
     */
    override fun showNetworkError() {
        val command = ShowNetworkErrorCommand()
        viewCommands.beforeApply(command)

        // With no view the method returns before afterApply, so a one-shot command stays queued
        // and runs on the next attach instead of being lost.
        if (hasNotView()) return

        for (view in views) {
            view.showNetworkError()
        }

        // For one-shot commands, afterApply removes them from the queue, so they are not replayed
        // on a later attach.
        viewCommands.afterApply(command)
    }

    override fun exitWithThrowable(throwable: Throwable) {
        val command = ExitWithThrowableCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.exitWithThrowable(throwable)
        }

        viewCommands.afterApply(command)
    }

    override fun exitWithSuccessAuth() {
        val command = ExitWithSuccessAuthCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.exitWithSuccessAuth()
        }

        viewCommands.afterApply(command)
    }

    /**
     * This method comes from BaseSecurityView rather than ConfirmNewPlaceView, and its command
     * uses a different strategy from the rest of this class.
     */
    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showWaitDialog(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * This is also inherited from BaseSecurityView, and its command is built to run once.
     */
    override fun showExpiredTokenError(error: String) {
        val command = ShowExpiredTokenErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showExpiredTokenError(error)
        }

        viewCommands.afterApply(command)
    }

    override fun showAuthorizationError(text: String?) {
        val command = ShowAuthorizationErrorCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showAuthorizationError(text)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The captcha result is held inside the command, so a captcha requested while detached is
     * shown with the same object once a view attaches.
     */
    override fun showCaptcha(result: CaptchaResult.UserActionRequired) {
        val command = ShowCaptchaCommand(result)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showCaptcha(result)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Example: calls with A and then B while detached leave only the B command queued, because
     * AddToEndSingle drops the earlier command of the same type; attaching then shows B, and later
     * attaches show B again.
     */
    override fun onSmsSwitched(text: String) {
        val command = OnSmsSwitchedCommand(text)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onSmsSwitched(text)
        }

        viewCommands.afterApply(command)
    }

    override fun showTokenExpiredDialog() {
        val command = ShowTokenExpiredDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showTokenExpiredDialog()
        }

        viewCommands.afterApply(command)
    }

    override fun showOperationRejectedDialog() {
        val command = ShowOperationRejectedDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showOperationRejectedDialog()
        }

        viewCommands.afterApply(command)
    }

    /**
     * This is the inherited error hook; the throwable is kept in the command until a view consumes
     * it.
     */
    override fun onError(throwable: Throwable) {
        val command = OnErrorCommand(throwable)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.onError(throwable)
        }

        viewCommands.afterApply(command)
    }

    override fun showErrorWithExit(error: String) {
        val command = ShowErrorWithExitCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) {
            view.showErrorWithExit(error)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Each command class captures the call's arguments and replays the same method in apply; the
     * string is the command tag, and the strategy class decides how the queue keeps the command.
     */
    inner class ExitWithSuccessAuthCommand : ViewCommand<ConfirmNewPlaceView>("exitWithSuccessAuth", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.exitWithSuccessAuth()
        }
    }

    inner class ExitWithThrowableCommand(val throwable: Throwable) : ViewCommand<ConfirmNewPlaceView>("exitWithThrowable", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.exitWithThrowable(throwable)
        }
    }

    inner class ShowNetworkErrorCommand : ViewCommand<ConfirmNewPlaceView>("showNetworkError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showNetworkError()
        }
    }

    inner class ShowAuthorizationErrorCommand(val text: String?) : ViewCommand<ConfirmNewPlaceView>("showAuthorizationError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showAuthorizationError(text)
        }
    }

    inner class ShowOperationRejectedDialogCommand : ViewCommand<ConfirmNewPlaceView>("showOperationRejectedDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showOperationRejectedDialog()
        }
    }

    /**
     * This is the only command here built with AddToEndSingleStrategy, matching the annotation on
     * onSmsSwitched in the interface.
     */
    inner class OnSmsSwitchedCommand(val text: String) : ViewCommand<ConfirmNewPlaceView>("onSmsSwitched", AddToEndSingleStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.onSmsSwitched(text)
        }
    }

    inner class ShowTokenExpiredDialogCommand : ViewCommand<ConfirmNewPlaceView>("showTokenExpiredDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showTokenExpiredDialog()
        }
    }

    inner class ShowErrorWithExitCommand(val error: String) : ViewCommand<ConfirmNewPlaceView>("showErrorWithExit", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showErrorWithExit(error)
        }
    }

    /**
     * Keeps the captcha payload so it can be replayed to a view that attaches later.
     */
    inner class ShowCaptchaCommand(val result: CaptchaResult.UserActionRequired) : ViewCommand<ConfirmNewPlaceView>("showCaptcha", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showCaptcha(result)
        }
    }

    inner class ShowExpiredTokenErrorCommand(val error: String) : ViewCommand<ConfirmNewPlaceView>("showExpiredTokenError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showExpiredTokenError(error)
        }
    }

    /**
     * Pairs with onError above and runs once, like most commands in this class.
     */
    inner class OnErrorCommand(val throwable: Throwable) : ViewCommand<ConfirmNewPlaceView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.onError(throwable)
        }
    }

    /**
     * Uses DefaultStateStrategy from the strategy package, unlike the Moxy strategies used by
     * every other command here.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) : ViewCommand<ConfirmNewPlaceView>("showWaitDialog", DefaultStateStrategy::class.java) {
        override fun apply(view: ConfirmNewPlaceView) {
            view.showWaitDialog(show)
        }
    }
}
