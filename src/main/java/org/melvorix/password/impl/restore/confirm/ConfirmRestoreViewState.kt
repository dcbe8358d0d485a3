/*
 * Implements ConfirmRestoreView as a Moxy view state: each call is wrapped in a command, queued
 * and forwarded to every attached view. A call made with no view attached stays queued for the
 * next view that attaches.
 */
package org.melvorix.password.impl.restore.confirm

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.DefaultStateStrategy

class ConfirmRestoreViewState : MvpViewState<ConfirmRestoreView>(), ConfirmRestoreView {
    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        // The command is queued before the view check so a call made while detached is kept;
        // afterApply runs only once the command has been delivered.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showWaitDialog(show)
        }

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
     * Queued with OneExecutionStateStrategy, so a captcha request is shown once and not reopened
     * when the fragment is recreated.
     */
    public override fun showCaptcha(captchaResult: CaptchaResult.UserActionRequired) {
        val command = ShowCaptchaCommand(captchaResult)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        for (view in views) {
            view.showCaptcha(captchaResult)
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

    /**
     * Command name strings and strategy classes mirror the annotations on ConfirmRestoreView, and
     * apply replays the stored argument on the given view.
     */
    inner class ShowCaptchaCommand(val captchaResult: CaptchaResult.UserActionRequired) :
        ViewCommand<ConfirmRestoreView>("showCaptcha", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreView) {
            mvpView.showCaptcha(captchaResult)
        }
    }

    inner class ShowExpiredTokenErrorCommand(val message: String) :
        ViewCommand<ConfirmRestoreView>("showExpiredTokenError", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreView) {
            mvpView.showExpiredTokenError(message)
        }
    }

    /**
     * Keeps the Throwable until the command is delivered.
     */
    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<ConfirmRestoreView>("onError", OneExecutionStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreView) {
            mvpView.onError(error)
        }
    }

    /**
     * Uses DefaultStateStrategy from the strategy package instead of the interface default, so the
     * wait dialog's queued state follows that strategy's rules.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<ConfirmRestoreView>("showWaitDialog", DefaultStateStrategy::class.java) {
        public override fun apply(mvpView: ConfirmRestoreView) {
            mvpView.showWaitDialog(show)
        }
    }
}
