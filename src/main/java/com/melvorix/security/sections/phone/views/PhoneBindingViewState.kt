/*
 * Implements PhoneBindingView as a Moxy view state that buffers presenter calls for the
 * phone-binding screen. Every override builds a command holding its arguments and hands it to
 * viewCommands.beforeApply. It returns early if no view is attached; otherwise it invokes the same
 * method on each attached view and ends with afterApply. AddToEndSingleStrategy commands leave one
 * stored entry per tag for replay on attach, while OneExecutionStateStrategy commands are removed
 * once a view has run them. The strategy classes here mirror the annotations on the interface.
 */
package com.melvorix.security.sections.phone.views

import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry
import strategies.DefaultStateStrategy

class `PhoneBindingView$$State` : MvpViewState<PhoneBindingView>(), PhoneBindingView {
    override fun hidePhoneCodeArrow() {
        // HidePhoneCodeArrowCommand has no arguments, so under AddToEndSingleStrategy repeated
        // calls collapse into one stored entry that hides the arrow again on every attach.
        val command = HidePhoneCodeArrowCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.hidePhoneCodeArrow()
        }

        viewCommands.afterApply(command)
    }

    override fun showCountryPhonePrefixPickerDialog(countries: List<RegistrationChoice>) {
        val command = ShowCountryPickerCommand(countries)
        // beforeApply runs before the attached check, so a picker request made while detached is
        // queued and shown once a view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showCountryPhonePrefixPickerDialog(countries)
        }

        viewCommands.afterApply(command)
    }

    override fun showWaitDialog(show: Boolean) {
        // DefaultStateStrategy comes from the strategies package, so that class decides whether a
        // detached wait-dialog call is kept.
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

    override fun showRegistrationChoiceItemDialog(countries: List<RegistrationChoice>) {
        val command = ShowRegistrationChoiceCommand(countries)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showRegistrationChoiceItemDialog(countries)
        }

        viewCommands.afterApply(command)
    }

    override fun clearPhoneNumber() {
        // ClearPhoneNumberCommand is one-shot, so a re-attached view does not clear a number typed
        // after the first delivery.
        val command = ClearPhoneNumberCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.clearPhoneNumber()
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

    override fun insertCountryCode(dualPhoneCountry: DualPhoneCountry) {
        // Insert and update commands use separate tags, so a stored insertCountryCode entry and a
        // stored updatePhoneCode entry both replay, in the order they were last recorded.
        val command = InsertCountryCodeCommand(dualPhoneCountry)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.insertCountryCode(dualPhoneCountry)
        }

        // afterApply leaves AddToEndSingle commands in the queue, which lets this country code be
        // inserted again into a view created later.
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

    override fun showLogoutDialog(exitWithProcessChangedMessage: Boolean) {
        // Example: showLogoutDialog(true) while detached is queued once, applied to the first view
        // that attaches, then removed by afterApply during that replay.
        val command = ShowLogoutDialogCommand(exitWithProcessChangedMessage)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showLogoutDialog(exitWithProcessChangedMessage)
        }

        viewCommands.afterApply(command)
    }

    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)
        // onError hands the same Throwable instance to every attached view.
        if (hasNotView()) return

        views.forEach { it.onError(error) }

        viewCommands.afterApply(command)
    }

    override fun updatePhoneCode(dualPhoneCountry: DualPhoneCountry) {
        val command = UpdatePhoneCodeCommand(dualPhoneCountry)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.updatePhoneCode(dualPhoneCountry)
        }

        viewCommands.afterApply(command)
    }

    /**
     * Stored under updatePhoneCode; two calls with different countries leave only the second,
     * since AddToEndSingleStrategy drops the earlier entry with the same tag.
     */
    inner class UpdatePhoneCodeCommand(
        val dualPhoneCountry: DualPhoneCountry,
    ) : ViewCommand<PhoneBindingView>(
        "updatePhoneCode", AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.updatePhoneCode(dualPhoneCountry)
        }
    }

    inner class AntiSpamTextCommand(
        val visible: Boolean
    ) : ViewCommand<PhoneBindingView>(
        "showAntiSpamText", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.showAntiSpamText(visible)
        }
    }

    /**
     * The tag matches the method name; as a one-shot command the picker opens once per call and is
     * not reopened on re-attach.
     */
    inner class ShowCountryPickerCommand(
        val countries: List<RegistrationChoice>
    ) : ViewCommand<PhoneBindingView>(
        "showCountryPhonePrefixPickerDialog", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.showCountryPhonePrefixPickerDialog(countries)
        }
    }

    inner class ShowRegistrationChoiceCommand(
        val countries: List<RegistrationChoice>
    ) : ViewCommand<PhoneBindingView>(
        "showRegistrationChoiceItemDialog", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.showRegistrationChoiceItemDialog(countries)
        }
    }

    /**
     * countryCode holds the DualPhoneCountry given to insertCountryCode.
     */
    inner class InsertCountryCodeCommand(
        val countryCode: DualPhoneCountry
    ) : ViewCommand<PhoneBindingView>(
        "insertCountryCode", AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.insertCountryCode(countryCode)
        }
    }

    inner class ClearPhoneNumberCommand : ViewCommand<PhoneBindingView>(
        "clearPhoneNumber", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.clearPhoneNumber()
        }
    }

    inner class ShowLogoutDialogCommand(
        val exitWithProcessChangedMessage: Boolean
    ) : ViewCommand<PhoneBindingView>("showLogoutDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: PhoneBindingView) {
            view.showLogoutDialog(exitWithProcessChangedMessage)
        }
    }

    /**
     * Each captcha request is queued separately and run once, so two calls made while detached
     * both reach the next attached view in order.
     */
    inner class ShowCaptchaCommand(
        val userActionRequired: com.melvorix.captcha.api.domain.model.CaptchaResult.UserActionRequired
    ) : ViewCommand<PhoneBindingView>("showCaptcha", OneExecutionStateStrategy::class.java) {

        override fun apply(view: PhoneBindingView) {
            view.showCaptcha(userActionRequired)
        }
    }

    inner class HidePhoneCodeArrowCommand : ViewCommand<PhoneBindingView>(
        "hidePhoneCodeArrow", AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.hidePhoneCodeArrow()
        }
    }

    /**
     * The token field carries errorText unchanged to showExpiredTokenError.
     */
    inner class ExpiredTokenErrorCommand(
        val token: String
    ) : ViewCommand<PhoneBindingView>(
        "showExpiredTokenError", OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: PhoneBindingView) {
            view.showExpiredTokenError(token)
        }
    }

    inner class OnErrorCommand(
        val error: Throwable
    ) : ViewCommand<PhoneBindingView>("onError", OneExecutionStateStrategy::class.java) {

        override fun apply(view: PhoneBindingView) {
            view.onError(error)
        }
    }

    inner class WaitDialogCommand(
        val visible: Boolean
    ) : ViewCommand<PhoneBindingView>("showWaitDialog", DefaultStateStrategy::class.java) {

        override fun apply(view: PhoneBindingView) {
            view.showWaitDialog(visible)
        }
    }
}
