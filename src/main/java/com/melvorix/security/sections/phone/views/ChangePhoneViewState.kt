/*
 * Implements ChangePhoneView as a Moxy view state, which the presenter calls in place of the real
 * views. Each method wraps its arguments in a command, records it through
 * viewCommands.beforeApply, forwards the call to every attached view, then calls afterApply so the
 * command's strategy can drop it or keep it. The tag and strategy class given to each command
 * decide what is replayed when a view attaches later.
 */
package com.melvorix.security.sections.phone.views

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry
import strategies.DefaultStateStrategy

class `ChangePhoneView$$State` : MvpViewState<ChangePhoneView>(), ChangePhoneView {
    override fun showPhoneAndCountry(phone: String, dualPhoneCountry: DualPhoneCountry) {
        val command = ProfileInfoCommand(phone, dualPhoneCountry)
        // Recording happens before the attached check, so a call made while no view is attached is
        // still queued and later applied by the matching command class.
        viewCommands.beforeApply(command)
        // With no view attached, afterApply is skipped; under the one-execution strategy the
        // command then stays queued until a view attaches and receives it.
        if (hasNotView()) return

        views.forEach {
            it.showPhoneAndCountry(phone, dualPhoneCountry)
        }

        // For the AddToEndSingle command this does nothing in Moxy, so the newest phone and
        // country stay stored for later views.
        viewCommands.afterApply(command)
    }

    override fun showWaitDialog(show: Boolean) {
        // WaitDialogCommand uses DefaultStateStrategy from the strategies package, so that class
        // decides how long a wait-dialog call is kept.
        val command = WaitDialogCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showWaitDialog(show)
        }

        viewCommands.afterApply(command)
    }

    override fun showExpiredTokenError(errorText: String) {
        val command = ExpiredTokenErrorCommand(errorText)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showExpiredTokenError(errorText)
        }

        viewCommands.afterApply(command)
    }

    override fun showErrorMessage(message: Int) {
        val command = ErrorMessageCommand(message)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.showErrorMessage(message) }
        viewCommands.afterApply(command)
    }

    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) {
        val command = CaptchaCommand(userActionRequired)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showCaptcha(userActionRequired)
        }

        viewCommands.afterApply(command)
    }

    override fun showAntiSpamText(visible: Boolean) {
        val command = AntiSpamTextCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showAntiSpamText(visible)
        }

        viewCommands.afterApply(command)
    }

    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach { it.onError(error) }

        viewCommands.afterApply(command)
    }

    /**
     * Stored under the tag onProfileInfoLoaded rather than the method name; AddToEndSingleStrategy
     * removes earlier commands with this tag, so two calls leave one entry holding the second
     * phone and country.
     */
    inner class ProfileInfoCommand(
        val phone: String,
        val dualPhoneCountry: DualPhoneCountry
    ) : ViewCommand<ChangePhoneView>(
        "onProfileInfoLoaded", AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: ChangePhoneView) {
            view.showPhoneAndCountry(phone, dualPhoneCountry)
        }
    }

    inner class AntiSpamTextCommand(
        val visible: Boolean
    ) : ViewCommand<ChangePhoneView>(
        "showAntiSpamText", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: ChangePhoneView) {
            view.showAntiSpamText(visible)
        }
    }

    /**
     * Tagged showError; as a one-execution command it reaches a view once, so an error raised
     * while detached appears on the next attach and not on any later one.
     */
    inner class ErrorMessageCommand(
        val message: Int
    ) : ViewCommand<ChangePhoneView>(
        "showError", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: ChangePhoneView) {
            view.showErrorMessage(message)
        }
    }

    inner class CaptchaCommand(
        val userActionRequired: com.melvorix.captcha.api.domain.model.CaptchaResult.UserActionRequired
    ) : ViewCommand<ChangePhoneView>(
        "showCaptcha", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: ChangePhoneView) {
            view.showCaptcha(userActionRequired)
        }
    }

    /**
     * The token field holds the errorText given to showExpiredTokenError and passes it back
     * unchanged.
     */
    inner class ExpiredTokenErrorCommand(
        val token: String
    ) : ViewCommand<ChangePhoneView>(
        "showExpiredTokenError", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: ChangePhoneView) {
            view.showExpiredTokenError(token)
        }
    }

    inner class OnErrorCommand(
        val error: Throwable
    ) : ViewCommand<ChangePhoneView>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: ChangePhoneView) {
            view.onError(error)
        }
    }

    inner class WaitDialogCommand(
        val visible: Boolean
    ) : ViewCommand<ChangePhoneView>("showWaitDialog", DefaultStateStrategy::class.java) {

        override fun apply(view: ChangePhoneView) {
            view.showWaitDialog(visible)
        }
    }
}
