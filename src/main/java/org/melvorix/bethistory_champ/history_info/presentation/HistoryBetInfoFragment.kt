/*
 * Specializes the shared bet info fragment for the champ history. It supplies the events adapter
 * with bet and alternative-info click handlers and binds the presenter's streams to views. Each
 * stream is collected in its own coroutine on the view's lifecycleScope, with STARTED passed as
 * the state.
 */
package org.melvorix.bethistory_champ.history_info.presentation

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.bethistory.history_info.presentation.HistoryBetEventsAdapter
import org.melvorix.bethistory.history_info.presentation.showBetInfo

/** A placed bet's info, opened from the bet history list. */
class HistoryBetInfoFragment : org.melvorix.bethistory.history_info.presentation.HistoryBetInfoFragment(HistoryBetInfoBinding) {

    /**
     * Bet taps are handled through this fragment, and alternative info taps through the presenter.
     */
    override fun createAdapter() = HistoryBetEventsAdapter(BetEventClickHandler(this), AlternativeInfoClickHandler(presenter))

    override fun onObserveData() {
        val owner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        owner.lifecycleScope.launch { presenter.betInfoState.collectBetInfoState(owner, state) { binding.showBetInfo(it, adapter) } }
        owner.lifecycleScope.launch { presenter.menuState.collectMenuState(owner, state) { binding.btnEdit.isVisible = it } }
        // The no connection text shows when the connection state is false.
        owner.lifecycleScope.launch { presenter.connectionState.collectConnectionState(owner, state) { binding.tvNoConnection.isVisible = !it } }
        // Navigation actions are passed to showNavigationAction.
        owner.lifecycleScope.launch { presenter.navigationActions.collectNavigationActions(owner, state, ::showNavigationAction) }
        owner.lifecycleScope.launch { presenter.navigationLoadingState.collectNavigationLoadingState(owner, state) { binding.progress.isVisible = it } }
    }

    companion object {
        /**
         * bundleOf throws IllegalArgumentException for types it does not accept, so
         * HistoryItemModel must be one it accepts, such as Parcelable or Serializable. The item is
         * stored under HistoryBetInfoPresenter.KEY_HISTORY_ITEM.
         */
        fun newInstance(historyItem: HistoryItemModel) = HistoryBetInfoFragment().apply {
            arguments = bundleOf(HistoryBetInfoPresenter.KEY_HISTORY_ITEM to historyItem)
        }
    }
}
