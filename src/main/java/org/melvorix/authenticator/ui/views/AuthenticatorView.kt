/*
 * Declares the contract for the authenticator notification list screen. The list, loading,
 * refreshing and empty state keep only their latest call for replay after reattachment. Filters,
 * timer updates and the disabled event are skipped without a view, while dialogs and closing a
 * push notification run exactly once.
 */
package org.melvorix.authenticator.ui.views

import models.AuthenticatorFilter
import models.AuthenticatorInfo
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.melvorix.authenticator.util.AuthenticatorItemWrapper
import org.melvorix.authenticator.util.OperationConfirmation
import org.melvorix.ui_common.moxy.views.BaseNewView

@StateStrategyType(AddToEndSingleStrategy::class)
interface AuthenticatorView : BaseNewView {

    @StateStrategyType(SkipStrategy::class)
    fun showFilters(filters: List<AuthenticatorFilter>)

    fun showNotifications(notifications: List<AuthenticatorItemWrapper>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun closePushNotification(notificationId: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onReportClick(item: AuthenticatorInfo)

    fun showLoading(loading: Boolean)

    fun showRefreshing(refreshing: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun updateTimers(timersCount: Int)

    /**
     * Opening and closing the operation dialog each run once, so a reattached view does not reopen
     * a dialog it already showed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOperationDialog(item: AuthenticatorItemWrapper, operationConfirmation: OperationConfirmation, completed: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun dismissOperationDialog()

    fun showEmptyView()

    @StateStrategyType(SkipStrategy::class)
    fun onAuthenticatorDisabled()
}
