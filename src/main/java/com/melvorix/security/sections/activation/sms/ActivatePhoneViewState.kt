/*
 * Sits between the presenter and any attached phone-activation screens. Each view call becomes a
 * command that is recorded in the Moxy queue and then forwarded to every attached view. Every
 * method runs the same steps in a fixed order: create the command, call beforeApply, stop if no
 * view is attached, call each view, then call afterApply. Inner command classes keep the call's
 * arguments so that apply can repeat the call on a view that attaches later. Most commands are
 * one-shot; setState builds up in the queue, and the wait dialog follows DefaultStateStrategy.
 */
package com.melvorix.security.sections.activation.sms

import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.data.models.sms.CupisVerificationState

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import strategy.DefaultStateStrategy

class ActivatePhoneViewState : MvpViewState<ActivatePhoneView>(), ActivatePhoneView {

    /**
     * reverseButtons arrives already resolved, because the false default lives on the interface
     * and Kotlin forbids restating a default on an override.
     */
    override fun showExitWarning(reverseButtons: Boolean) {
        val command = ShowExitWarningCommand(reverseButtons)
        viewCommands.beforeApply(command)

        // Because the command is queued before this check, a call made while the screen is
        // detached is not lost. The early return leaves the one-shot command queued, and the next
        // attach delivers it once.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showExitWarning(reverseButtons)
        }

        viewCommands.afterApply(command)
    }

    override fun checkNotificationsEnabled() {
        val command = CheckNotificationsEnabledCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.checkNotificationsEnabled()
        }

        viewCommands.afterApply(command)
    }

    /**
     * setState uses AddToEndStrategy, so afterApply keeps the command in the queue. For example,
     * setState(phone, false) followed by setState(phone, true) leaves two SetStateCommands, and a
     * view attaching afterwards receives both, false first and then true.
     */
    override fun setState(phone: String, alreadySend: Boolean) {
        val command = SetStateCommand(phone, alreadySend)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setState(phone, alreadySend)
        }

        viewCommands.afterApply(command)
    }

    /**
     * All three CUPIS values go into one command, so the view receives the state, the dialog
     * permission and the message together, even when delivery waits for a later attach.
     */
    override fun showSmsCodeCheckCupis(cupisState: CupisVerificationState, canShowCupisDialog: Boolean, message: String) {
        val command = SmsCodeCheckCupisCommand(cupisState, canShowCupisDialog, message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSmsCodeCheckCupis(cupisState, canShowCupisDialog, message)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Inherited through BaseSecurityView. Its command is the only one here under
     * DefaultStateStrategy, so its time in the queue follows that class.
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
     * The reset key is held in ShowResetCodeCopiedCommand and stays referenced by the queue until
     * a view receives it.
     */
    override fun showResetCodeCopied(resetSecretKey: String) {
        val command = ShowResetCodeCopiedCommand(resetSecretKey)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showResetCodeCopied(resetSecretKey)
        }

        viewCommands.afterApply(command)
    }

    override fun showCantGetSmsCodeButton() {
        val command = ShowCantGetSmsCodeButtonCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showCantGetSmsCodeButton()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Inherited through BaseSecurityView, like showWaitDialog and onError. The message reaches the
     * view unchanged.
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

    /**
     * The command stores the UserActionRequired reference, so the view gets the same instance the
     * presenter supplied, even on delayed delivery.
     */
    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) {
        val command = ShowCaptchaCommand(userActionRequired)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showCaptcha(userActionRequired)
        }

        viewCommands.afterApply(command)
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

    override fun showCodeError(message: String) {
        val command = ShowCodeErrorCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showCodeError(message)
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

    override fun showSuccessEnabled() {
        val command = ShowSuccessEnabledCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSuccessEnabled()
        }

        viewCommands.afterApply(command)
    }

    /**
     * An error raised while no screen is attached is kept in OnErrorCommand and reported once when
     * a screen attaches.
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

    /**
     * Login, password and phone stay referenced by SuccessRegCommand until they are delivered.
     * Under one-shot delivery, they leave the queue after that.
     */
    override fun onSuccessReg(login: Long, pass: String, phone: String) {
        val command = SuccessRegCommand(login, pass, phone)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.onSuccessReg(login, pass, phone)
        }

        viewCommands.afterApply(command)
    }

    /**
     * timeSeconds is forwarded as given, with no range check, so zero passes through unchanged.
     */
    override fun showSmsResented(phone: String, timeSeconds: Int) {
        val command = SmsResentedCommand(phone, timeSeconds)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showSmsResented(phone, timeSeconds)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Tags such as smsResented are queue labels and may differ from the method name. The strategy
     * class beside each tag sets how long the command stays queued.
     */
    inner class SmsResentedCommand(val phone: String, val timeSeconds: Int) : ViewCommand<ActivatePhoneView>("smsResented", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showSmsResented(phone, timeSeconds)
        }
    }

    inner class SmsCodeCheckCupisCommand(val cupisState: CupisVerificationState, val canShowCupisDialog: Boolean, val message: String) : ViewCommand<ActivatePhoneView>("smsCodeCheckCupis", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showSmsCodeCheckCupis(cupisState, canShowCupisDialog, message)
        }
    }

    inner class SuccessRegCommand(val login: Long, val pass: String, val phone: String) : ViewCommand<ActivatePhoneView>("successReg", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.onSuccessReg(login, pass, phone)
        }
    }

    /**
     * The queue takes its strategy from this command rather than from the interface annotation.
     * Keeping the two identical keeps the declared replay behaviour true.
     */
    inner class SetStateCommand(val phone: String, val alreadySend: Boolean) : ViewCommand<ActivatePhoneView>("setState", AddToEndStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.setState(phone, alreadySend)
        }
    }

    inner class ShowAntiSpamTextCommand(val visible: Boolean) : ViewCommand<ActivatePhoneView>("showAntiSpamText", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showAntiSpamText(visible)
        }
    }

    inner class ShowCantGetSmsCodeButtonCommand : ViewCommand<ActivatePhoneView>("showCantGetSmsCodeButton", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showCantGetSmsCodeButton()
        }
    }

    inner class ShowMessageCommand(val message: String) : ViewCommand<ActivatePhoneView>("showMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showMessage(message)
        }
    }

    inner class ShowResetCodeCopiedCommand(val resetSecretKey: String) : ViewCommand<ActivatePhoneView>("showResetCodeCopied", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showResetCodeCopied(resetSecretKey)
        }
    }

    inner class ShowSuccessEnabledCommand : ViewCommand<ActivatePhoneView>("showSuccessEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showSuccessEnabled()
        }
    }

    inner class ShowExitWarningCommand(val reverseButtons: Boolean) : ViewCommand<ActivatePhoneView>("showExitWarning", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showExitWarning(reverseButtons)
        }
    }

    inner class CheckNotificationsEnabledCommand : ViewCommand<ActivatePhoneView>("checkNotificationsEnabled", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.checkNotificationsEnabled()
        }
    }

    inner class ShowCodeErrorCommand(val message: String) : ViewCommand<ActivatePhoneView>("showCodeError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showCodeError(message)
        }
    }

    inner class ShowCaptchaCommand(val userActionRequired: CaptchaResult.UserActionRequired) : ViewCommand<ActivatePhoneView>("showCaptcha", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showCaptcha(userActionRequired)
        }
    }

    inner class ShowExpiredTokenErrorCommand(val message: String) : ViewCommand<ActivatePhoneView>("showExpiredTokenError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showExpiredTokenError(message)
        }
    }

    inner class OnErrorCommand(val error: Throwable) : ViewCommand<ActivatePhoneView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.onError(error)
        }
    }

    /**
     * DefaultStateStrategy comes from the strategy package, not from moxy, and it governs how this
     * command is kept between attaches.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) : ViewCommand<ActivatePhoneView>("showWaitDialog", DefaultStateStrategy::class.java) {
        override fun apply(view: ActivatePhoneView) {
            view.showWaitDialog(show)
        }
    }
}
