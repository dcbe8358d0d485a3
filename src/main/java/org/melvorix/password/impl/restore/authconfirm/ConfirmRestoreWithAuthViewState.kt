/*
 * Implements ConfirmRestoreWithAuthView as a Moxy view state: each call is wrapped in a
 * ViewCommand, passed through the command queue and forwarded to every attached view. The
 * presenter talks to this object instead of to a view, so a call made while no view is attached is
 * kept according to its strategy and applied when a view attaches. Every method follows the same
 * order: beforeApply, an early return when no view exists, delivery to each view, then afterApply.
 */
package org.melvorix.password.impl.restore.authconfirm

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.DefaultStateStrategy

class ConfirmRestoreWithAuthViewState : MvpViewState<ConfirmRestoreWithAuthView>(),
    ConfirmRestoreWithAuthView {
    /**
     * Inherited from BaseSecurityView; its command uses DefaultStateStrategy, so that strategy,
     * not the interface annotation, decides how it is queued.
     */
    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        // beforeApply runs before the view check so the command enters the queue even when no view
        // is attached; otherwise a call made while detached would be lost.
        viewCommands.beforeApply(command)
        // With no view attached the method stops here and afterApply is skipped, so the command
        // stays queued for the next view that attaches.
        if (hasNotView()) return

        for (view in views) {
            view.showWaitDialog(show)
        }

        // afterApply lets the strategy remove commands that are not meant to be replayed, such as
        // one-execution ones, once they have been delivered.
        viewCommands.afterApply(command)
    }

    override fun showExpiredTokenError(message: String) {
        val command = ShowExpiredTokenErrorCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showExpiredTokenError(message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Uses AddToEndSingleStrategy: a newer code replaces the queued one, so a reattached view
     * receives only the latest code.
     */
    public override fun fillPushCode(code: String) {
        val command = FillPushCodeCommand(code)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.fillPushCode(code)
        }

        viewCommands.afterApply(command)
    }

    public override fun showTokenExpiredDialog() {
        val command = ShowTokenExpiredDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showTokenExpiredDialog()
        }

        viewCommands.afterApply(command)
    }

    public override fun showOperationRejectedDialog() {
        val command = ShowOperationRejectedDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showOperationRejectedDialog()
        }

        viewCommands.afterApply(command)
    }

    public override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.onError(error)
        }

        viewCommands.afterApply(command)
    }

    public override fun showErrorWithExit(errorMessage: String) {
        val command = ShowErrorWithExitCommand(errorMessage)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showErrorWithExit(errorMessage)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Also AddToEndSingle, so only the most recent device name is restored after the view is
     * recreated.
     */
    public override fun showMessageWithDeviceName(deviceName: String) {
        val command = ShowMessageWithDeviceNameCommand(deviceName)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showMessageWithDeviceName(deviceName)
        }

        viewCommands.afterApply(command)
    }

    /**
     * The inner command classes hold the call arguments and replay them in apply; the name string
     * and strategy class given to ViewCommand mirror the annotations on
     * ConfirmRestoreWithAuthView.
     */
    inner class ShowTokenExpiredDialogCommand :
        ViewCommand<ConfirmRestoreWithAuthView>("showTokenExpiredDialog", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.showTokenExpiredDialog()
        }
    }

    inner class FillPushCodeCommand(val code: String) :
        ViewCommand<ConfirmRestoreWithAuthView>("fillPushCode", AddToEndSingleStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.fillPushCode(code)
        }
    }

    inner class ShowOperationRejectedDialogCommand :
        ViewCommand<ConfirmRestoreWithAuthView>("showOperationRejectedDialog", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.showOperationRejectedDialog()
        }
    }

    inner class ShowMessageWithDeviceNameCommand(val deviceName: String) :
        ViewCommand<ConfirmRestoreWithAuthView>("showMessageWithDeviceName", AddToEndSingleStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.showMessageWithDeviceName(deviceName)
        }
    }

    inner class ShowErrorWithExitCommand(val errorMessage: String) :
        ViewCommand<ConfirmRestoreWithAuthView>("showErrorWithExit", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.showErrorWithExit(errorMessage)
        }
    }

    inner class ShowExpiredTokenErrorCommand(val message: String) :
        ViewCommand<ConfirmRestoreWithAuthView>("showExpiredTokenError", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.showExpiredTokenError(message)
        }
    }

    /**
     * Holds the Throwable itself, so the queued command keeps a reference to the error until it is
     * delivered.
     */
    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<ConfirmRestoreWithAuthView>("onError", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.onError(error)
        }
    }

    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<ConfirmRestoreWithAuthView>("showWaitDialog", DefaultStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreWithAuthView) {
            mvpView.showWaitDialog(show)
        }
    }
}
