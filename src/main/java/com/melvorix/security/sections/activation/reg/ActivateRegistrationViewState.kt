/*
 * Sits between the presenter and any attached registration-activation screens. It turns each view
 * call into a command object, records it in the Moxy command queue and forwards it to every
 * attached view. Every method runs the same steps in order: build the command, call beforeApply,
 * return early if no view is attached, call each view, then call afterApply. The inner command
 * classes keep the call's arguments so that apply can repeat the call on a view that attaches
 * later. All commands but the wait dialog use one-shot delivery.
 */
package com.melvorix.security.sections.activation.reg

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.DefaultStateStrategy

class ActivateRegistrationViewState : MvpViewState<ActivateRegistrationView>(), ActivateRegistrationView {

    /**
     * beforeApply runs first so the command is queued even when nothing is attached. For example,
     * showSmsSent(60) while the screen is being recreated leaves one SmsSentCommand queued, and
     * the next attach runs apply, which calls showSmsSent(60) once.
     */
    override fun showSmsSent(timeSeconds: Int) {
        val command = SmsSentCommand(timeSeconds)
        viewCommands.beforeApply(command)

        // Returning here skips afterApply, which keeps the command in the queue for the next view.
        // Calling afterApply with no view would let the one-shot strategy drop the command before
        // any view received it.
        if (hasNotView()) {
            return
        }
        // Each attached view gets the same arguments. With several views attached, they are called
        // in the collection's iteration order.
        for (view in views) {
            view.showSmsSent(timeSeconds)
        }

        // afterApply runs only after every view has received the call. Under the one-shot
        // strategy, this is the step where the command leaves the queue.
        viewCommands.afterApply(command)
    }

    override fun showTooManyRequestsError() {
        val command = ShowTooManyRequestsErrorCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showTooManyRequestsError()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Inherited through BaseSecurityView rather than declared on ActivateRegistrationView. Its
     * command uses DefaultStateStrategy, so its time in the queue follows that class instead of
     * the one-shot rule.
     */
    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showWaitDialog(show)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Also inherited through BaseSecurityView, and separate from showTokenExpiredDialog below:
     * each forwards its message to its own view method.
     */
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

    override fun enableSmsCodeField() {
        val command = EnableSmsCodeFieldCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.enableSmsCodeField()
        }

        viewCommands.afterApply(command)
    }

    override fun onTimerCompleted() {
        val command = TimerCompletedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onTimerCompleted()
        }

        viewCommands.afterApply(command)
    }

    /**
     * The password and phone travel inside RegisterSuccessCommand and stay referenced by the queue
     * until a view receives the call.
     */
    override fun onRegisterSuccess(login: Long, password: String, phone: String, showInfo: Boolean) {
        val command = RegisterSuccessCommand(login, password, phone, showInfo)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onRegisterSuccess(login, password, phone, showInfo)
        }

        viewCommands.afterApply(command)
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

    override fun rebindClick() {
        val command = RebindClickCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.rebindClick()
        }

        viewCommands.afterApply(command)
    }

    override fun showAntiSpamText(visible: Boolean) {
        val command = ShowAntiSpamTextCommand(visible)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showAntiSpamText(visible)
        }

        viewCommands.afterApply(command)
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
     * The Throwable is kept in OnErrorCommand, so an error raised while no screen is attached is
     * still reported once on attach.
     */
    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onError(error)
        }

        viewCommands.afterApply(command)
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

    override fun onTimerStarted() {
        val command = TimerStartedCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onTimerStarted()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Tag strings such as smsSent are labels for the queue and need not match the method name. The
     * strategy class passed alongside decides how the command is queued.
     */
    inner class SmsSentCommand(val timeSeconds: Int) :
        ViewCommand<ActivateRegistrationView>("smsSent", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showSmsSent(timeSeconds)
        }
    }

    inner class EnableSmsCodeFieldCommand :
        ViewCommand<ActivateRegistrationView>("enableSmsCodeField", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.enableSmsCodeField()
        }
    }

    /**
     * Holds all four registration-result values as fields so that apply can repeat the exact call
     * later.
     */
    inner class RegisterSuccessCommand(
        val login: Long,
        val password: String,
        val phone: String,
        val showInfo: Boolean,
    ) :
        ViewCommand<ActivateRegistrationView>("onRegisterSuccess", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.onRegisterSuccess(login, password, phone, showInfo)
        }
    }

    inner class RebindClickCommand :
        ViewCommand<ActivateRegistrationView>("rebindClick", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.rebindClick()
        }
    }

    inner class ShowTokenExpiredDialogCommand(val message: String) :
        ViewCommand<ActivateRegistrationView>("showTokenExpiredDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showTokenExpiredDialog(message)
        }
    }

    inner class ShowTooManyRequestsErrorCommand :
        ViewCommand<ActivateRegistrationView>("showTooManyRequestsError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showTooManyRequestsError()
        }
    }

    /**
     * Carries the remaining resend time as given. Nothing checks its range here, so zero or
     * negative values reach the view unchanged.
     */
    inner class ShowSmsResendTimeCommand(val time: Int) :
        ViewCommand<ActivateRegistrationView>("showSmsResendTime", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showSmsResendTime(time)
        }
    }

    inner class TimerStartedCommand :
        ViewCommand<ActivateRegistrationView>("onTimerStarted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.onTimerStarted()
        }
    }

    inner class TimerCompletedCommand :
        ViewCommand<ActivateRegistrationView>("onTimerCompleted", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.onTimerCompleted()
        }
    }

    inner class ShowAntiSpamTextCommand(val visible: Boolean) :
        ViewCommand<ActivateRegistrationView>("showAntiSpamText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showAntiSpamText(visible)
        }
    }

    inner class ShowExitWarningCommand :
        ViewCommand<ActivateRegistrationView>("showExitWarning", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showExitWarning()
        }
    }

    inner class ShowExpiredTokenErrorCommand(val message: String) :
        ViewCommand<ActivateRegistrationView>("showExpiredTokenError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showExpiredTokenError(message)
        }
    }

    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<ActivateRegistrationView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.onError(error)
        }
    }

    /**
     * The only command here built with DefaultStateStrategy. The queue uses the strategy passed to
     * this constructor, not the interface annotation.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<ActivateRegistrationView>("showWaitDialog", DefaultStateStrategy::class.java) {
        override fun apply(view: ActivateRegistrationView) {
            view.showWaitDialog(show)
        }
    }
}
