/*
 * Renders the bet history screen from BetHistoryViewModel and sends taps back to it. inject builds
 * the history component with this fragment's router. onInitView wires the list and three debounced
 * buttons, and listens for results from the type dialog, a child fragment answering under
 * TYPE_REQUEST_KEY. onObserveData ties each view model stream to one view, and onResume asks for a
 * fresh load each time the screen resumes.
 */
package org.melvorix.bethistory_champ.history.presentation

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentBetHistoryBinding
import injection.fragmentRouter
import javax.inject.Inject
import org.melvorix.bethistory.di.HistoryComponentFactory
import org.melvorix.bethistory.di.componentFactory
import org.melvorix.bethistory_champ.domain.model.BetHistoryTypeModel
import org.melvorix.bethistory_champ.history.presentation.adapter.BetHistoryAdapter
import org.melvorix.bethistory_champ.history.presentation.dialog.BetHistoryTypeDialog
import org.melvorix.client1.R
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** The History tab: the user's placed bets by type, the casino filter and the coupon check. */
class BetHistoryFragment : BaseFragment(R.layout.fragment_bet_history) {

    /**
     * Set by inject. The viewModels factory lambda reads it on first access to viewModel, and
     * reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Shows ShowMessage actions as message snackbars, with this fragment passed along.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentBetHistoryBinding::bind)

    private val viewModel: BetHistoryViewModel by viewModels { viewModelFactory }

    /**
     * Lazy because the bound reference viewModel::onBetClick reads viewModel, and with it the
     * injected factory, when the adapter is created. Row taps pass the tapped bet to onBetClick.
     */
    private val adapter by lazy { BetHistoryAdapter(viewModel::onBetClick) }

    override fun inject() {
        // Creates the component with this fragment's router, and the component fills both lateinit
        // fields.
        componentFactory<HistoryComponentFactory>().create(fragmentRouter(this)).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.btnType.setDebouncedOnClickListener { viewModel.onTypeClick() }
        binding.btnFilter.setDebouncedOnClickListener { viewModel.onFilterClick() }
        binding.btnCheckCoupon.setDebouncedOnClickListener { viewModel.onCheckCouponClick() }
        // The listener is registered with viewLifecycleOwner, so it is dropped together with the
        // view. Both keys are checked independently, so one bundle can carry a hide request, a
        // type, or both.
        childFragmentManager.setFragmentResultListener(TYPE_REQUEST_KEY, viewLifecycleOwner) { _, result ->
            if (result.getBoolean(RESULT_HIDE_HISTORY_CLICK)) viewModel.onHideHistoryClick()
            // The as? cast gives null for a missing or other-typed value, in which case no type is
            // selected.
            @Suppress("DEPRECATION")
            (result.getSerializable(RESULT_BET_HISTORY_ITEM_CLICK) as? BetHistoryTypeModel)?.let(viewModel::onTypeSelected)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, because bets placed on other screens appear only after a new
        // load.
        viewModel.load()
    }

    override fun onObserveData() {
        super.onObserveData()
        // Every handler below writes to views of binding, so the streams are observed with the
        // view's lifecycle owner.
        val owner = viewLifecycleOwner
        viewModel.typeTitle.observeWithLifecycle(owner) { binding.btnType.text = it }
        viewModel.filterVisible.observeWithLifecycle(owner) { binding.btnFilter.isVisible = it }
        // Each emission replaces the whole adapter list; a null items state arrives here as an
        // empty list.
        viewModel.items.observeWithLifecycle(owner) { adapter.setItems(it) }
        // Shown only after a load returned an empty list. Before the first load, or right after a
        // type switch, the state is null and empty is false.
        viewModel.empty.observeWithLifecycle(owner) { binding.tvEmpty.isVisible = it }
        viewModel.loading.observeWithLifecycle(owner) { binding.progress.isVisible = it }
        // An empty string means no error, and the error view is hidden.
        viewModel.error.observeWithLifecycle(owner) {
            binding.tvError.text = it
            binding.tvError.isVisible = it.isNotEmpty()
        }
        // The type dialog gets the types, whether hiding is offered and the toto name, and it
        // answers through TYPE_REQUEST_KEY in the listener above.
        viewModel.actions.observeWithLifecycle(owner) { action ->
            when (action) {
                is BetHistoryViewModel.Action.ShowTypeDialog ->
                    BetHistoryTypeDialog.show(action.types, action.hasHistoryHide, action.totoName, TYPE_REQUEST_KEY, childFragmentManager)
                is BetHistoryViewModel.Action.ShowMessage ->
                    snackbarManager.show(SnackbarModel(SnackBarType.Message, action.message), this)
            }
        }
    }

    /**
     * TYPE_REQUEST_KEY is both handed to the dialog and used for listening. The two result keys
     * name the bundle entries read in that listener.
     */
    private companion object {
        const val TYPE_REQUEST_KEY = "BET_HISTORY_TYPE_REQUEST_KEY"
        const val RESULT_HIDE_HISTORY_CLICK = "RESULT_HIDE_HISTORY_CLICK"
        const val RESULT_BET_HISTORY_ITEM_CLICK = "RESULT_BET_HISTORY_ITEM_CLICK"
    }
}
