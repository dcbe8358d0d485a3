/*
 * Moxy view state for the migration screen. Each override wraps its arguments in a command and
 * records it through viewCommands under the command's strategy. It then forwards the call to every
 * attached view and lets the strategy settle the queue. Commands left in the queue are replayed to
 * a view that attaches later, so calls made while the screen is gone are not lost unless their
 * strategy drops them. The nested command classes carry the arguments plus a tag and strategy
 * class, and apply replays the call on a view.
 */
package org.melvorix.authenticator.ui.views

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategies.DefaultStateStrategy

class AuthenticatorMigrationViewState : MvpViewState<AuthenticatorMigrationView>(), AuthenticatorMigrationView {

    override fun showAuthAccessQuery(maxSteps: Int) {
        val command = ShowAuthAccessQueryCommand(maxSteps)
        // The command is recorded before the check below, so a call made with no attached view
        // still sits in the queue. For showAuthAccessQuery(3) made while detached, the view gets
        // showAuthAccessQuery(3) once it attaches.
        viewCommands.beforeApply(command)
        // With no view attached the method stops here and afterApply is skipped. The one-execution
        // command therefore stays queued for replay instead of being removed.
        if (hasNotView()) return

        views.forEach {
            it.showAuthAccessQuery(maxSteps)
        }
        // Under OneExecutionStateStrategy this removes the command just delivered, so it is not
        // shown again on the next attach.
        viewCommands.afterApply(command)
    }

    override fun showAuthAlreadyExists(maxSteps: Int) {
        val command = ShowAuthAlreadyExistsCommand(maxSteps)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showAuthAlreadyExists(maxSteps)
        }
        viewCommands.afterApply(command)
    }

    /**
     * showWaitDialog is inherited from BaseNewView. Its command uses DefaultStateStrategy rather
     * than one of the Moxy strategies the other commands use.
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

    override fun dismissDialog(withResult: Boolean) {
        val command = DismissDialogCommand(withResult)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.dismissDialog(withResult)
        }
        viewCommands.afterApply(command)
    }

    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) {
        val command = ShowCaptchaCommand(userActionRequired)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showCaptcha(userActionRequired)
        }
        viewCommands.afterApply(command)
    }

    /**
     * showProgress keeps only the newest value. Calling it with true and then false while detached
     * leaves just the false command, so a reattached view gets a single showProgress(false).
     */
    override fun showProgress(show: Boolean) {
        val command = ShowProgressCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showProgress(show)
        }
        viewCommands.afterApply(command)
    }

    override fun showPhoneBindingQuery() {
        val command = ShowPhoneBindingQueryCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showPhoneBindingQuery()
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

    /**
     * Tagged with AddToEndSingleStrategy to match the method's annotation, so a new progress
     * command displaces the queued one of the same kind.
     */
    class ShowProgressCommand(val show: Boolean) : ViewCommand<AuthenticatorMigrationView>("showProgress", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.showProgress(show)
        }
    }

    class ShowAuthAlreadyExistsCommand(val maxSteps: Int) : ViewCommand<AuthenticatorMigrationView>("showAuthAlreadyExists", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.showAuthAlreadyExists(maxSteps)
        }
    }

    class ShowAuthAccessQueryCommand(val maxSteps: Int) : ViewCommand<AuthenticatorMigrationView>("showAuthAccessQuery", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.showAuthAccessQuery(maxSteps)
        }
    }

    class ShowPhoneBindingQueryCommand : ViewCommand<AuthenticatorMigrationView>("showPhoneBindingQuery", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.showPhoneBindingQuery()
        }
    }

    class DismissDialogCommand(val withResult: Boolean) : ViewCommand<AuthenticatorMigrationView>("dismissDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.dismissDialog(withResult)
        }
    }

    class ShowCaptchaCommand(val userActionRequired: CaptchaResult.UserActionRequired) : ViewCommand<AuthenticatorMigrationView>("showCaptcha", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.showCaptcha(userActionRequired)
        }
    }

    class OnErrorCommand(val error: Throwable) : ViewCommand<AuthenticatorMigrationView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.onError(error)
        }
    }

    class ShowWaitDialogCommand(val show: Boolean) : ViewCommand<AuthenticatorMigrationView>("showWaitDialog", DefaultStateStrategy::class.java) {
        override fun apply(view: AuthenticatorMigrationView) {
            view.showWaitDialog(show)
        }
    }
}
