/*
 * Passes each call on the authenticator activation view to every attached view and records it in
 * Moxy's command queue, so a view that attaches later is brought up to date by replaying that
 * queue. Each public method follows the same steps: wrap the arguments in the matching inner
 * ViewCommand, queue it with beforeApply, return early if no view is attached, call the same
 * method on each view, then call afterApply. The strategy class given to each command decides how
 * long it stays queued. AddToEndSingle keeps only the newest command per tag, and OneExecution
 * removes a command once it has been applied.
 */
package com.melvorix.security.sections.activation.authenticator

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.DefaultStateStrategy

/**
 * Implements the view interface itself, so the presenter can call it as its view whether or not a
 * real view is attached; views holds the attached ones.
 */
class `ActivationByAuthenticatorView$$State` :
    MvpViewState<ActivationByAuthenticatorView>(),
    ActivationByAuthenticatorView {

    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        // The command is queued before the view check so that a call made with no view attached is
        // kept. Its apply then runs when a view attaches, and afterApply is not reached here.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showWaitDialog(show)
        }

        // afterApply runs only once every attached view has received the call. For a OneExecution
        // command such as showMessage or onError, this is where the command leaves the queue, so
        // the same call is not shown again on the next attach.
        viewCommands.afterApply(command)
    }

    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<ActivationByAuthenticatorView>(
            "showWaitDialog",
            DefaultStateStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.showWaitDialog(show)
        }
    }

    override fun showExpiredTokenError(errorText: String) {
        val command = ShowExpiredTokenErrorCommand(errorText)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showExpiredTokenError(errorText)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowExpiredTokenErrorCommand(val errorText: String) :
        ViewCommand<ActivationByAuthenticatorView>(
            "showExpiredTokenError",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.showExpiredTokenError(errorText)
        }
    }

    override fun fillPushCode(code: String) {
        val command = FillPushCodeCommand(code)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.fillPushCode(code)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Under AddToEndSingle, fillPushCode("111") followed by fillPushCode("222") leaves only the
     * "222" command queued, matched by the "fillPushCode" tag. A view that attaches afterwards
     * sees just the latest code, so each tag has to stay unique to its method.
     */
    inner class FillPushCodeCommand(val code: String) :
        ViewCommand<ActivationByAuthenticatorView>(
            "fillPushCode",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.fillPushCode(code)
        }
    }

    override fun showMessage(message: String) {
        val command = ShowMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessage(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * With OneExecution, a message sent while no view is attached waits in the queue. It is shown
     * once to the next view that attaches and is then removed.
     */
    inner class ShowMessageCommand(val message: String) :
        ViewCommand<ActivationByAuthenticatorView>(
            "showMessage",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.showMessage(message)
        }
    }

    override fun showOperationRejectedDialog() {
        val command = ShowOperationRejectedDialogCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showOperationRejectedDialog()
        }

        viewCommands.afterApply(command)
    }

    inner class ShowOperationRejectedDialogCommand :
        ViewCommand<ActivationByAuthenticatorView>(
            "showOperationRejectedDialog",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.showOperationRejectedDialog()
        }
    }

    override fun onError(e: Throwable) {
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
        ViewCommand<ActivationByAuthenticatorView>(
            "onError",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.onError(error)
        }
    }

    override fun showErrorWithExit(error: String) {
        val command = ShowErrorWithExitCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showErrorWithExit(error)
        }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorWithExitCommand(val error: String) :
        ViewCommand<ActivationByAuthenticatorView>(
            "showErrorWithExit",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.showErrorWithExit(error)
        }
    }

    override fun showMessageWithDeviceName(deviceName: String) {
        val command = ShowMessageWithDeviceNameCommand(deviceName)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (view in views) {
            view.showMessageWithDeviceName(deviceName)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Unlike the one-shot messages above, this text is kept under AddToEndSingle, so each view
     * that attaches later is shown the most recent device name again.
     */
    inner class ShowMessageWithDeviceNameCommand(val deviceName: String) :
        ViewCommand<ActivationByAuthenticatorView>(
            "showMessageWithDeviceName",
            AddToEndSingleStrategy::class.java
        ) {

        override fun apply(view: ActivationByAuthenticatorView) {
            view.showMessageWithDeviceName(deviceName)
        }
    }
}
