/*
 * Drives the dialog for one authenticator request. On first attach it shows the request. An
 * already answered request only shows its result, while an open one starts a once-a-second
 * countdown that updates the timer and closes the dialog when no time is left. Confirm and reject
 * call the repository. On success they stop that countdown, show the result and call onCompleted
 * so the caller can react.
 */
package org.melvorix.authenticator.ui.presenters

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState
import org.melvorix.authenticator.data.AuthenticatorRepository
import org.melvorix.authenticator.ui.views.AuthenticatorOperationView
import org.melvorix.authenticator.ui.views.AuthenticatorOperationViewState
import org.melvorix.authenticator.util.AuthenticatorItemWrapper
import org.melvorix.domain.authenticator.models.NotificationStatus

/**
 * One authenticator request: confirmed or rejected while its countdown runs (the dialog closes when
 * it ends), or shown as answered when it was [completed] before. [onCompleted] hears of an answer.
 */
class AuthenticatorOperationPresenter(
    private val item: AuthenticatorItemWrapper,
    private val completed: Boolean,
    private val repository: AuthenticatorRepository,
    private val onCompleted: () -> Unit,
) : MvpPresenter<AuthenticatorOperationView>() {

    /**
     * The countdown coroutine, kept so that a successful answer can cancel it and the dialog is
     * not dismissed afterwards. It stays null for completed requests.
     */
    private var timer: Job? = null

    override fun onFirstViewAttach() {
        viewState.showNotificationInformation(item.item)
        if (completed) {
            // Only CONFIRMED shows as confirmed; any other status, an expired one included, shows
            // as not confirmed.
            viewState.showOperationCompletion(item.status == NotificationStatus.CONFIRMED)
            return
        }
        timer = presenterScope.launch {
            while (item.secondsLeft() > 0) {
                // The fraction is seconds left over the loaded timeout: with a timeout of 90 and
                // 30 seconds gone, the text is 01:00 and the fraction 60/90, about 0.67.
                viewState.updateTimer(item.timerText(), item.secondsLeft().toFloat() / item.item.timeout)
                delay(SECOND_MS)
            }
            viewState.dismissDialog()
        }
    }

    fun onConfirmClick() = answer(confirm = true)

    fun onRejectClick() = answer(confirm = false)

    fun onReportClick() = viewState.report(item.item)

    private fun answer(confirm: Boolean) {
        presenterScope.launch {
            viewState.showLoading(true)
            runCatching { if (confirm) repository.confirm(item.item.id) else repository.reject(item.item.id) }
                .onSuccess {
                    timer?.cancel()
                    viewState.showOperationCompletion(confirm)
                    onCompleted()
                }
                .onFailure(viewState::onError)
            viewState.showLoading(false)
        }
    }

    private companion object {
        const val SECOND_MS = 1_000L
    }
}

/** Moxy finds a presenter's view state through this class name. */
@Suppress("ClassName")
class `AuthenticatorOperationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = AuthenticatorOperationViewState()
}
