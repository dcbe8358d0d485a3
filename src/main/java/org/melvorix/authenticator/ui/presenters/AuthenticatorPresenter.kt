/*
 * Keeps the authenticator's request list for its view. Each load fetches the requests and wraps
 * them with a fresh load time. It then rebuilds the filter chips, applies the current status
 * filter and may open the request the screen was started for. A separate loop asks the view once a
 * second to redraw the timers of the shown rows. Results of loading and reporting reach the view
 * as loading flags, errors or navigation.
 */
package org.melvorix.authenticator.ui.presenters

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import models.AuthenticatorFilter
import models.AuthenticatorInfo
import moxy.MvpPresenter
import moxy.ViewStateProvider
import moxy.presenterScope
import moxy.viewstate.MvpViewState
import org.melvorix.authenticator.data.AuthenticatorRepository
import org.melvorix.authenticator.ui.views.AuthenticatorView
import org.melvorix.authenticator.ui.views.AuthenticatorViewState
import org.melvorix.authenticator.util.AuthenticatorItemWrapper
import org.melvorix.authenticator.util.OperationConfirmation
import org.melvorix.domain.authenticator.models.NotificationStatus
import org.melvorix.ui_common.router.Router

/**
 * The authenticator's requests: loaded (and refreshed) from the server, filtered by status, their
 * countdowns ticking each second. A tap opens a request's dialog; the request the screen was opened
 * for ([operationGuid]) opens by itself once loaded. Reporting a request turns the authenticator off.
 */
class AuthenticatorPresenter(
    private val operationGuid: String,
    private val operationConfirmation: OperationConfirmation,
    private val repository: AuthenticatorRepository,
    private val router: Router,
) : MvpPresenter<AuthenticatorView>() {

    /**
     * Every request of the last successful load. shown is the part matching filter, and its size
     * is what the timer loop redraws.
     */
    private var items = emptyList<AuthenticatorItemWrapper>()
    private var shown = emptyList<AuthenticatorItemWrapper>()
    /**
     * Null means no filter, matching the first entry of FILTERS.
     */
    private var filter: NotificationStatus? = null
    /**
     * Set once the started-for request has been opened, so that later reloads do not open it
     * again.
     */
    private var operationOpened = false

    override fun onFirstViewAttach() {
        load(refreshing = false)
        presenterScope.launch {
            // Runs until presenterScope is cancelled; it never reads the repository, only the
            // shown count.
            while (true) {
                delay(SECOND_MS)
                viewState.updateTimers(shown.size)
            }
        }
    }

    fun onRefresh() = load(refreshing = true)

    /** A request was answered in its dialog: the list shows its new status. */
    fun onOperationCompleted() = load(refreshing = false)

    fun onFilterClick(filter: AuthenticatorFilter) {
        this.filter = filter.status
        viewState.showFilters(filters())
        show()
    }

    /**
     * A request that is no longer ACTIVE, an expired one included, opens as already answered.
     */
    fun onItemClick(item: AuthenticatorItemWrapper) =
        viewState.showOperationDialog(item, OperationConfirmation.None, item.status != NotificationStatus.ACTIVE)

    fun onReportClick(item: AuthenticatorInfo) = viewState.onReportClick(item)

    /** The report sheet sent the request to the help service. */
    fun onReport(item: AuthenticatorInfo) {
        presenterScope.launch {
            viewState.showLoading(true)
            runCatching { repository.report(item.id) }
                .onSuccess {
                    // On success the view learns that the authenticator is off and the screen
                    // closes; loading is cleared after either outcome.
                    viewState.onAuthenticatorDisabled()
                    router.exit()
                }
                .onFailure(viewState::onError)
            viewState.showLoading(false)
        }
    }

    private fun load(refreshing: Boolean) {
        presenterScope.launch {
            // refreshing picks the pull-to-refresh indicator instead of the full loading view, and
            // the same choice clears it below.
            if (refreshing) viewState.showRefreshing(true) else viewState.showLoading(true)
            runCatching { repository.notifications() }
                .onSuccess { list ->
                    items = list.map(::AuthenticatorItemWrapper)
                    viewState.showFilters(filters())
                    show()
                    openOperation()
                }
                .onFailure(viewState::onError)
            if (refreshing) viewState.showRefreshing(false) else viewState.showLoading(false)
        }
    }

    /**
     * One chip per FILTERS entry, selected when it equals the current filter: with filter
     * CONFIRMED the flags are false, false, true, false.
     */
    private fun filters() = FILTERS.map { AuthenticatorFilter(it, it == filter) }

    private fun show() {
        shown = items.filter { filter == null || it.status == filter }
        if (shown.isEmpty()) viewState.showEmptyView() else viewState.showNotifications(shown)
    }

    private fun openOperation() {
        if (operationOpened || operationGuid.isEmpty()) return
        // When the request is not in the list the flag stays false, so a later load can still open
        // it.
        val item = items.firstOrNull { it.item.id == operationGuid } ?: return
        operationOpened = true
        viewState.showOperationDialog(item, operationConfirmation, item.status != NotificationStatus.ACTIVE)
    }

    private companion object {
        const val SECOND_MS = 1_000L
        val FILTERS = listOf(null, NotificationStatus.ACTIVE, NotificationStatus.CONFIRMED, NotificationStatus.REJECTED)
    }
}

/** Moxy finds a presenter's view state through this class name. */
@Suppress("ClassName")
class `AuthenticatorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = AuthenticatorViewState()
}
