/*
 * Sends every NewsWinnerView call through Moxy's command queue, so it reaches views that are
 * attached now or attach later. Each method wraps its arguments in a command and passes it to
 * viewCommands.beforeApply. It then calls the same method on every attached view and finishes with
 * afterApply. With OneExecutionStateStrategy an applied command leaves the queue, so a call made
 * while no view is attached waits and is replayed once on attach. The inner command classes only
 * hold arguments and forward them in apply.
 */
package org.melvorix.promotions.news.impl.presentation.news_winner

import winners.WinnerModel
import java.util.Date
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

class NewsWinnerViewState : MvpViewState<NewsWinnerView>(), NewsWinnerView {
    override fun showLoading(show: Boolean) {
        val command = ShowLoadingCommand(show)
        // beforeApply must run before the view check so the command is queued even when no view is
        // attached.
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, which leaves the command queued for the next view that
        // attaches.
        if (hasNotView()) return
        for (view in views) {
            view.showLoading(show)
        }
        // afterApply lets the strategy drop the command, so a re-attached view does not receive
        // this toggle a second time.
        viewCommands.afterApply(command)
    }

    override fun showEmptyView(show: Boolean) {
        val command = ShowEmptyViewCommand(show)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.showEmptyView(show)
        }
        viewCommands.afterApply(command)
    }

    override fun updateWinner(items: List<WinnerModel>) {
        val command = UpdateWinnerCommand(items)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateWinner(items)
        }
        viewCommands.afterApply(command)
    }

    override fun setHeaders(
        showUserId: Boolean,
        showFIO: Boolean,
        showPrize: Boolean,
        showTicketNumber: Boolean,
        showPoints: Boolean
    ) {
        // The five flags are stored in the order the view takes them, so a replayed command shows
        // the same columns.
        val command = SetHeadersCommand(showUserId, showFIO, showPrize, showTicketNumber, showPoints)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.setHeaders(showUserId, showFIO, showPrize, showTicketNumber, showPoints)
        }
        viewCommands.afterApply(command)
    }

    override fun updateDate(days: List<Date>) {
        val command = UpdateDateCommand(days)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.updateDate(days)
        }
        viewCommands.afterApply(command)
    }

    /**
     * onError comes from BaseNewView but is queued the same way, so an error raised while detached
     * still reaches the view once.
     */
    override fun onError(throwable: Throwable) {
        val command = OnErrorCommand(throwable)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) {
            view.onError(throwable)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The name passed to ViewCommand matches the view method that apply calls.
     */
    inner class UpdateWinnerCommand(val winners: List<WinnerModel>) : ViewCommand<NewsWinnerView>("updateWinner", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsWinnerView) {
            view.updateWinner(winners)
        }
    }

    inner class ShowLoadingCommand(val isLoading: Boolean) : ViewCommand<NewsWinnerView>("showLoading", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsWinnerView) {
            view.showLoading(isLoading)
        }
    }

    inner class ShowEmptyViewCommand(val show: Boolean) : ViewCommand<NewsWinnerView>("showEmptyView", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsWinnerView) {
            view.showEmptyView(show)
        }
    }

    inner class UpdateDateCommand(val dates: List<Date>) : ViewCommand<NewsWinnerView>("updateDate", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsWinnerView) {
            view.updateDate(dates)
        }
    }

    inner class SetHeadersCommand(
        val showUserId: Boolean,
        val showFIO: Boolean,
        val showPrize: Boolean,
        val showTicketNumber: Boolean,
        val showPoints: Boolean
    ) :
        ViewCommand<NewsWinnerView>("setHeaders", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsWinnerView) {
            view.setHeaders(showUserId, showFIO, showPrize, showTicketNumber, showPoints)
        }
    }

    inner class OnErrorCommand(val throwable: Throwable) :
        ViewCommand<NewsWinnerView>("onError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: NewsWinnerView) {
            view.onError(throwable)
        }
    }
}
