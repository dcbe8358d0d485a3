/*
 * Shows a placed bet's info: the bet, its events, the edit button, a no-connection note, and
 * messages. The presenter comes from an injected assisted factory. Each of its flows is collected
 * in its own coroutine on the view's lifecycle, only while the view is at least started. The bet
 * is read again on every resume. The layout binding and the list adapter can be replaced by
 * subclasses, through the `bind` parameter and `createAdapter`.
 */
package org.melvorix.bethistory.history_info.presentation

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentHistoryBetInfoBinding
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory.di.HistoryComponentFactory
import org.melvorix.bethistory.di.componentFactory
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.client1.R
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.Interval
import org.melvorix.uikit.utils.debounce.debounceClick

/** A placed bet's info, opened from the coupon check or the history. */
open class HistoryBetInfoFragment(
    bind: (View) -> FragmentHistoryBetInfoBinding = HistoryBetInfoBindFunction,
) : BaseFragment(R.layout.fragment_history_bet_info) {

    /**
     * Used by the `presenter` delegate, so it must be injected before the presenter is first read.
     */
    @Inject
    lateinit var presenterFactory: HistoryBetInfoPresenter.Factory

    /**
     * Shows the presenter's messages.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Scoped to this fragment; the factory gets the fragment's saved state.
     */
    internal val presenter: HistoryBetInfoPresenter by viewModels { ViewModelFactory(this, presenterFactory) }

    /**
     * Built with the `bind` function given to the constructor.
     */
    protected val binding by viewBinding(bind)

    /**
     * Built on first use in `onInitView`, after injection, because it needs the presenter.
     */
    protected val adapter by lazy { createAdapter() }

    /**
     * Subclasses may return another adapter. The two arguments fill the row tap and info button
     * callbacks.
     */
    protected open fun createAdapter() = HistoryBetEventsAdapter(HistoryInfoAdapterItemClick(this), AlternativeInfoClickFunction(presenter))

    override fun inject() {
        // Fills the `@Inject` fields through the history component, which is created with this
        // fragment's router.
        componentFactory<HistoryComponentFactory>().create(fragmentRouter(this)).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { fragmentRouter(this).exit() }
        // The tap is debounced by 400 ms before the toolbar action runs.
        binding.btnEdit.setOnClickListener { debounceClick(Interval.INTERVAL_400, ToolbarClickAction(this)) }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, for example when coming back from the coupon editor, so the shown
        // bet is fresh.
        presenter.onScreenResumed()
    }

    override fun onObserveData() {
        super.onObserveData()
        val owner = viewLifecycleOwner
        // Collection pauses below `STARTED` and resumes when the view starts again.
        val state = Lifecycle.State.STARTED
        // Each state redraws the whole bet and its events.
        owner.lifecycleScope.launch { observeBetInfoStateWithLifecycle(presenter.betInfoState, owner, state) { binding.showBetInfo(it, adapter) } }
        // The edit button follows the presenter's rule for editable bets.
        owner.lifecycleScope.launch { observeMenuStateWithLifecycle(presenter.menuState, owner, state) { binding.btnEdit.isVisible = it } }
        owner.lifecycleScope.launch {
            // `false` means no connection, which shows the note.
            observeConnectionStateWithLifecycle(presenter.connectionState, owner, state) { binding.tvNoConnection.isVisible = !it }
        }
        owner.lifecycleScope.launch {
            // Messages are shown as they arrive while the view is started.
            observeNavigationActionsWithLifecycle(presenter.navigationActions, owner, state) { action ->
                showNavigationAction(action)
            }
        }
        owner.lifecycleScope.launch {
            // Drives the progress bar shown while an event is being opened.
            presenter.navigationLoadingState.flowWithLifecycle(owner.lifecycle, state)
                .collect(NavigationLoadingStateEmitter { binding.progress.isVisible = it })
        }
    }

    /**
     * Anchored to this fragment, not to the activity's content view.
     */
    protected fun showNavigationAction(action: HistoryBetInfoPresenter.NavigationAction) {
        when (action) {
            is HistoryBetInfoPresenter.NavigationAction.ShowAlternativeInfo ->
                snackbarManager.show(SnackbarModel(SnackBarType.Info, action.text), this)
        }
    }

    companion object {
        /**
         * The five values are stored under the presenter's keys; `historyItem` must be present,
         * because the presenter requires it.
         */
        fun newInstance(
            historyItem: HistoryItemModel,
            fromScanner: Boolean,
            hideNotify: Boolean,
            balanceId: Long,
            hideEdit: Boolean,
        ) = HistoryBetInfoFragment().apply {
            arguments = bundleOf(
                HistoryBetInfoPresenter.KEY_HISTORY_ITEM to historyItem,
                HistoryBetInfoPresenter.KEY_FROM_SCANNER to fromScanner,
                HistoryBetInfoPresenter.KEY_HIDE_NOTIFY to hideNotify,
                HistoryBetInfoPresenter.KEY_BALANCE_ID to balanceId,
                HistoryBetInfoPresenter.KEY_HIDE_EDIT to hideEdit,
            )
        }

        /**
         * Gives outside code the fragment's presenter.
         */
        fun getPresenter(fragment: HistoryBetInfoFragment): HistoryBetInfoPresenter = fragment.presenter
    }
}
