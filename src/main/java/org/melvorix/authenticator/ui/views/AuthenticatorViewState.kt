/*
 * Moxy view state for the authenticator list screen. Each override builds a command from its
 * arguments and records it through viewCommands under that command's strategy. It then calls the
 * same method on every attached view and calls afterApply so the strategy can keep or discard the
 * command. Commands left in the queue are replayed when a view attaches. This gives a recreated
 * screen the latest list, loading and refreshing state without the presenter resending them.
 */
package org.melvorix.authenticator.ui.views

import models.AuthenticatorFilter
import models.AuthenticatorInfo
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import strategies.DefaultStateStrategy
import org.melvorix.authenticator.util.AuthenticatorItemWrapper
import org.melvorix.authenticator.util.OperationConfirmation

class AuthenticatorViewState : MvpViewState<AuthenticatorView>(), AuthenticatorView {

    override fun showFilters(filters: List<AuthenticatorFilter>) {
        val command = ShowFiltersCommand(filters)
        // Filters use SkipStrategy, so recording stores nothing and a showFilters call made while
        // detached is lost rather than replayed.
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showFilters(filters)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Only the newest list survives. After showNotifications(listA) then showNotifications(listB)
     * with no view, the queue holds listB alone, and a reattached view receives one call with it.
     */
    override fun showNotifications(notifications: List<AuthenticatorItemWrapper>) {
        val command = ShowNotificationsCommand(notifications)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showNotifications(notifications)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Recorded before the view check, so the close request waits in the queue when no view is
     * attached. afterApply removes it after delivery, so notification 5 is closed once, not on
     * every reattach.
     */
    override fun closePushNotification(notificationId: Int) {
        val command = ClosePushNotificationCommand(notificationId)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.closePushNotification(notificationId)
        }
        viewCommands.afterApply(command)
    }

    /**
     * onReportClick runs once under OneExecutionStateStrategy, so a reattached view does not
     * repeat the report.
     */
    override fun onReportClick(item: AuthenticatorInfo) {
        val command = OnReportClickCommand(item)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.onReportClick(item)
        }
        viewCommands.afterApply(command)
    }

    override fun showLoading(loading: Boolean) {
        val command = ShowLoadingCommand(loading)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showLoading(loading)
        }
        viewCommands.afterApply(command)
    }

    override fun showRefreshing(refreshing: Boolean) {
        val command = ShowRefreshingCommand(refreshing)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showRefreshing(refreshing)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Timer updates are skipped without a view: updateTimers(3) made while detached never reaches
     * the next view.
     */
    override fun updateTimers(timersCount: Int) {
        val command = UpdateTimersCommand(timersCount)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.updateTimers(timersCount)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The dialog command is removed after its first delivery, so recreating the screen after
     * showOperationDialog does not open the dialog a second time. If no view was attached, the
     * dialog opens on the next attach.
     */
    override fun showOperationDialog(item: AuthenticatorItemWrapper, operationConfirmation: OperationConfirmation, completed: Boolean) {
        val command = ShowOperationDialogCommand(item, operationConfirmation, completed)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showOperationDialog(item, operationConfirmation, completed)
        }
        viewCommands.afterApply(command)
    }

    override fun dismissOperationDialog() {
        val command = DismissOperationDialogCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.dismissOperationDialog()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The empty state and the notification list are commands of different kinds, so both can
     * remain queued. They replay in the order they were last issued.
     */
    override fun showEmptyView() {
        val command = ShowEmptyViewCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showEmptyView()
        }
        viewCommands.afterApply(command)
    }

    override fun showWaitDialog(show: Boolean) {
        val command = ShowWaitDialogCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.showWaitDialog(show)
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
     * onAuthenticatorDisabled uses SkipStrategy, so only the views attached at the moment of the
     * call are told.
     */
    override fun onAuthenticatorDisabled() {
        val command = OnAuthenticatorDisabledCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) return

        views.forEach {
            it.onAuthenticatorDisabled()
        }
        viewCommands.afterApply(command)
    }

    /**
     * The tag string names the method and the Class argument picks the strategy. Keep the strategy
     * matching the method's annotation in AuthenticatorView so replay behaves as the interface
     * declares.
     */
    class ShowFiltersCommand(val filters: List<AuthenticatorFilter>) : ViewCommand<AuthenticatorView>("showFilters", SkipStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.showFilters(filters)
        }
    }

    class ShowNotificationsCommand(val notifications: List<AuthenticatorItemWrapper>) : ViewCommand<AuthenticatorView>("showNotifications", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.showNotifications(notifications)
        }
    }

    class ShowEmptyViewCommand : ViewCommand<AuthenticatorView>("showEmptyView", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.showEmptyView()
        }
    }

    class OnAuthenticatorDisabledCommand : ViewCommand<AuthenticatorView>("onAuthenticatorDisabled", SkipStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.onAuthenticatorDisabled()
        }
    }

    class UpdateTimersCommand(val timersCount: Int) : ViewCommand<AuthenticatorView>("updateTimers", SkipStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.updateTimers(timersCount)
        }
    }

    class ShowOperationDialogCommand(val item: AuthenticatorItemWrapper, val operationConfirmation: OperationConfirmation, val completed: Boolean) : ViewCommand<AuthenticatorView>("showOperationDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.showOperationDialog(item, operationConfirmation, completed)
        }
    }

    class DismissOperationDialogCommand : ViewCommand<AuthenticatorView>("dismissOperationDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.dismissOperationDialog()
        }
    }

    class OnReportClickCommand(val item: AuthenticatorInfo) : ViewCommand<AuthenticatorView>("onReportClick", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.onReportClick(item)
        }
    }

    class ClosePushNotificationCommand(val notificationId: Int) : ViewCommand<AuthenticatorView>("closePushNotification", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.closePushNotification(notificationId)
        }
    }

    class ShowLoadingCommand(val loading: Boolean) : ViewCommand<AuthenticatorView>("showLoading", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.showLoading(loading)
        }
    }

    class ShowRefreshingCommand(val refreshing: Boolean) : ViewCommand<AuthenticatorView>("showRefreshing", AddToEndSingleStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.showRefreshing(refreshing)
        }
    }

    /**
     * onError comes from BaseNewView. OneExecutionStateStrategy holds an error raised while
     * detached until one view has shown it.
     */
    class OnErrorCommand(val error: Throwable) : ViewCommand<AuthenticatorView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.onError(error)
        }
    }

    class ShowWaitDialogCommand(val show: Boolean) : ViewCommand<AuthenticatorView>("showWaitDialog", DefaultStateStrategy::class.java) {
        override fun apply(view: AuthenticatorView) {
            view.showWaitDialog(show)
        }
    }
}
