/*
 * Hand-written Moxy view state and presenter binder for the e-mail binding confirmation screen.
 * Each view call is wrapped in a command with the one-execution strategy and passed through the
 * view command queue. The binder hands the fragment its presenter.
 */
package com.melvorix.security.sections.email.confirm

import com.melvorix.captcha.api.domain.model.CaptchaResult
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/** Each call becomes a one-time command, forwarded to the attached views (kept until one is attached). */
@Suppress("ClassName")
class `EmailConfirmBindView$$State` : MvpViewState<EmailConfirmBindView>(), EmailConfirmBindView {

    override fun showCaptcha(userActionRequired: CaptchaResult.UserActionRequired) =
        apply(Command("showCaptcha") { it.showCaptcha(userActionRequired) })

    override fun onError(throwable: Throwable) = apply(Command("onError") { it.onError(throwable) })

    override fun showWaitDialog(show: Boolean) = apply(Command("showWaitDialog") { it.showWaitDialog(show) })

    private fun apply(command: Command) {
        // The command is queued first, so when no view is attached it is kept and applied once a
        // view attaches.
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        views.forEach(command::apply)
        // Under the one-execution strategy this removes the command again, so it is not replayed
        // on the next attach.
        viewCommands.afterApply(command)
    }

    private class Command(tag: String, private val call: (EmailConfirmBindView) -> Unit) :
        ViewCommand<EmailConfirmBindView>(tag, OneExecutionStateStrategy::class.java) {
        override fun apply(view: EmailConfirmBindView) = call(view)
    }
}

/** Moxy fills the fragment's presenter field through this class name; the binder is written by hand. */
@Suppress("ClassName")
class `EmailConfirmBindFragment$$PresentersBinder` : moxy.PresenterBinder<EmailConfirmBindFragment>() {
    /**
     * Declares one presenter field, named presenter and of type EmailConfirmBindPresenter, whose
     * instance comes from the fragment's createPresenter.
     */
    override fun getPresenterFields(): List<moxy.presenter.PresenterField<in EmailConfirmBindFragment>> = listOf(
        object : moxy.presenter.PresenterField<EmailConfirmBindFragment>("presenter", null, EmailConfirmBindPresenter::class.java) {
            override fun bind(target: EmailConfirmBindFragment, presenter: moxy.MvpPresenter<*>) {
                target.presenter = presenter as EmailConfirmBindPresenter
            }

            override fun providePresenter(delegated: EmailConfirmBindFragment): moxy.MvpPresenter<*> = delegated.createPresenter()
        },
    )
}
