package org.melvorix.bethistory_champ.history_info.presentation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import injection.fragmentRouter
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.bethistory.di.HistoryComponentFactory
import org.melvorix.bethistory.di.componentFactory
import org.melvorix.bethistory.domain.model.HistoryItemModel
import org.melvorix.bethistory.history_info.presentation.HistoryBetEventsAdapter
import org.melvorix.bethistory.history_info.presentation.HistoryBetInfoPresenter.Factory as PresenterFactory
import org.melvorix.bethistory.history_info.presentation.HistoryBetInfoPresenter.NavigationAction.ShowAlternativeInfo
import org.melvorix.bethistory.history_info.presentation.showBetInfo
import org.melvorix.client1.R
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** A placed bet's info, opened from the bet history list. */
class HistoryBetInfoFragment : BaseFragment(R.layout.fragment_history_bet_info) {

    @Inject
    lateinit var presenterFactory: PresenterFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    internal val presenter: HistoryBetInfoPresenter by viewModels { ViewModelFactory(this, presenterFactory) }

    private val binding by viewBinding(HistoryBetInfoBinding)

    private val adapter by lazy { HistoryBetEventsAdapter(BetEventClickHandler(this), AlternativeInfoClickHandler(presenter)) }

    override fun inject() {
        componentFactory<HistoryComponentFactory>().create(fragmentRouter(this)).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { fragmentRouter(this).exit() }
        binding.btnEdit.setDebouncedOnClickListener { presenter.onToolbarActionClick() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        presenter.onScreenResumed()
    }

    override fun onObserveData() {
        super.onObserveData()
        val owner = viewLifecycleOwner
        val state = Lifecycle.State.STARTED
        owner.lifecycleScope.launch { presenter.betInfoState.collectBetInfoState(owner, state) { binding.showBetInfo(it, adapter) } }
        owner.lifecycleScope.launch { presenter.menuState.collectMenuState(owner, state) { binding.btnEdit.isVisible = it } }
        owner.lifecycleScope.launch { presenter.connectionState.collectConnectionState(owner, state) { binding.tvNoConnection.isVisible = !it } }
        owner.lifecycleScope.launch {
            presenter.navigationActions.collectNavigationActions(owner, state) { action ->
                when (action) {
                    is ShowAlternativeInfo ->
                        snackbarManager.show(SnackbarModel(SnackBarType.Info, action.text), this@HistoryBetInfoFragment)
                }
            }
        }
        owner.lifecycleScope.launch { presenter.navigationLoadingState.collectNavigationLoadingState(owner, state) { binding.progress.isVisible = it } }
    }

    companion object {
        fun newInstance(historyItem: HistoryItemModel) = HistoryBetInfoFragment().apply {
            arguments = bundleOf(HistoryBetInfoPresenter.KEY_HISTORY_ITEM to historyItem)
        }
    }
}
