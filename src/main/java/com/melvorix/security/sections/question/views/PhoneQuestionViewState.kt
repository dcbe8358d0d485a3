/*
 * Sits between a presenter and its attached PhoneQuestionView instances and turns each call into a
 * ViewCommand held in Moxy's command queue. Every override builds the command, lets its strategy
 * place it in viewCommands, forwards the call to each attached view, and then lets the strategy
 * tidy up. When no view is attached, the command stays in the queue and is applied once a view
 * attaches, so the call is not lost.
 */
package com.melvorix.security.sections.question.views

import com.melvorix.onexuser.domain.registration.RegistrationChoice
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry
import strategy.DefaultStateStrategy

class `PhoneQuestionView$$State` : MvpViewState<PhoneQuestionView>(), PhoneQuestionView {

    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        // Queueing comes before the view check, so a call made while no view is attached is still
        // recorded.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, so a one-shot command stays queued and reaches the
        // first view that attaches.
        if (hasNotView()) return
        for (view in views) view.showWaitDialog(show)
        // With OneExecutionStateStrategy this removes the command now that it has been delivered,
        // so a later reattach does not repeat it.
        viewCommands.afterApply(command)
    }

    override fun insertCountryCode(country: DualPhoneCountry) {
        val command = InsertCountryCodeCommand(country)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.insertCountryCode(country)
        viewCommands.afterApply(command)
    }

    override fun onError(error: Throwable) {
        val command = OnErrorCommand(error)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.onError(error)
        viewCommands.afterApply(command)
    }

    override fun showCountriesAndPhoneCodes(countries: List<RegistrationChoice>) {
        val command = ShowCountriesCommand(countries)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) view.showCountriesAndPhoneCodes(countries)
        viewCommands.afterApply(command)
    }

    /**
     * Each command stores its argument, so apply can repeat the exact call on a view that attaches
     * after the presenter made it.
     */
    inner class ShowWaitDialogCommand(val show: Boolean) :
        ViewCommand<PhoneQuestionView>(
            "showWaitDialog",
            DefaultStateStrategy::class.java
        ) {
        override fun apply(view: PhoneQuestionView) {
            view.showWaitDialog(show)
        }
    }

    inner class ShowCountriesCommand(val countries: List<RegistrationChoice>) :
        ViewCommand<PhoneQuestionView>(
            "onCountriesAndPhoneCodesLoaded",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: PhoneQuestionView) {
            view.showCountriesAndPhoneCodes(countries)
        }
    }

    inner class InsertCountryCodeCommand(val country: DualPhoneCountry) :
        ViewCommand<PhoneQuestionView>(
            "insertCountryCode",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: PhoneQuestionView) {
            view.insertCountryCode(country)
        }
    }

    inner class OnErrorCommand(val error: Throwable) :
        ViewCommand<PhoneQuestionView>(
            "onError",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: PhoneQuestionView) {
            view.onError(error)
        }
    }
}
