/*
 * Shows a placed coupon being edited and lets the user change it. The fragment gets its shared
 * view model through an injected assisted factory and draws it in four places: the type, the
 * coefficient setting, the number line and the list of events. Tapping an event, the type row or
 * the coefficient row opens a bottom sheet picker in the child fragment manager, and those pickers
 * take the same view model from this screen. While a load or save runs, a progress bar shows and
 * saving is blocked. The view model's one-off messages appear as snackbars over the activity's
 * content view.
 */
package org.melvorix.bethistory.edit_coupon.presentation

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentEditCouponBinding
import injection.fragmentRouter
import javax.inject.Inject
import org.melvorix.bethistory.di.HistoryComponentFactory
import org.melvorix.bethistory.di.componentFactory
import org.melvorix.bethistory.edit_coupon.presentation.adapter.OptionAdapter
import org.melvorix.bethistory.edit_coupon.presentation.dialog.ShowMoreBottomSheetDialog
import org.melvorix.bethistory.edit_coupon.presentation.dialog.SingleBottomSheetDialog
import org.melvorix.bethistory.edit_coupon.presentation.dialog.TitleBottomSheetDialog
import org.melvorix.client1.R
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener

/** Edits a placed coupon: a tap on an event, the type or the coefficient row opens its picker. */
class EditCouponFragment : BaseFragment(R.layout.fragment_edit_coupon) {

    /**
     * Assisted factory for the shared view model; `defaultViewModelProviderFactory` wraps it, so
     * it must be injected before `viewModel` is first read.
     */
    @Inject
    lateinit var viewModelFactory: EditCouponSharedViewModel.Factory

    /**
     * Shows the view model's one-off messages.
     */
    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding by viewBinding(FragmentEditCouponBinding::bind)

    // The pickers take this view model from here, through this screen's factory.
    private val viewModel: EditCouponSharedViewModel by viewModels()

    /**
     * Built on first use in `onInitView`. The `{ false }` selector means no event row is drawn as
     * chosen. The position is recorded in the view model before the picker opens, so the picker
     * works on the tapped event.
     */
    private val eventsAdapter by lazy {
        OptionAdapter<EditCouponSharedViewModel.EventRow>({ it.title }, { false }) { position, _ ->
            viewModel.onEventClick(position)
            SingleBottomSheetDialog.show(childFragmentManager)
        }
    }

    /**
     * `viewModels()` takes this factory, so the view model is built through the injected assisted
     * factory and not the default one.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactory(this, viewModelFactory)

    override fun inject() {
        // Fills the `@Inject` fields through the history component, which is created with this
        // fragment's router.
        componentFactory<HistoryComponentFactory>().create(fragmentRouter(this)).inject(this)
    }

    /**
     * Wires taps only; the values come from `onObserveData`. Debounced rows keep a quick double
     * tap from opening two pickers.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { fragmentRouter(this).exit() }
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = eventsAdapter
        binding.typeRow.setDebouncedOnClickListener { TitleBottomSheetDialog.show(childFragmentManager) }
        binding.coefRow.setDebouncedOnClickListener { ShowMoreBottomSheetDialog.show(childFragmentManager) }
        // Saving uses whatever the view model holds at the moment of the tap.
        binding.btnSave.setDebouncedOnClickListener { viewModel.onSaveClick() }
    }

    override fun onObserveData() {
        super.onObserveData()
        // Runs again on every edit once the bet has loaded. Nothing is drawn before the first
        // load, because the view model's state skips its initial null.
        viewModel.state.observeWithLifecycle(viewLifecycleOwner) { state ->
            binding.tvType.text = viewModel.typeTitle(state.type)
            binding.tvCoefSetting.text = viewModel.coefSettingTitle(state.coefSetting)
            // The number line uses the loaded item's own coupon type, not the edited `state.type`,
            // so it does not change when another type is picked.
            binding.tvNumber.text = getString(R.string.history_bet_number, state.item.number, state.item.couponType)
        }
        // Rows are rebuilt on each state change, so a market chosen in the picker shows up here at
        // once.
        viewModel.events.observeWithLifecycle(viewLifecycleOwner) { eventsAdapter.setItems(it) }
        // The same flag covers the first load and a save, so Save stays disabled until the bet is
        // loaded and while a save request is running.
        viewModel.loading.observeWithLifecycle(viewLifecycleOwner) {
            binding.progress.isVisible = it
            binding.btnSave.isEnabled = !it
        }
        // `Action` has one subtype, so this `when` needs no else branch.
        viewModel.actions.observeWithLifecycle(viewLifecycleOwner) { action ->
            when (action) {
                is EditCouponSharedViewModel.Action.ShowMessage ->
                    snackbarManager.show(SnackbarModel(SnackBarType.Message, action.message), requireActivity(), requireActivity().findViewById(android.R.id.content))
            }
        }
    }

    companion object {
        /**
         * The view model requires the bet id under `KEY_BET_ID` from its `SavedStateHandle`. A
         * fragment created without this argument fails when the view model is built.
         */
        fun newInstance(betId: Long) = EditCouponFragment().apply { arguments = bundleOf(EditCouponSharedViewModel.KEY_BET_ID to betId) }
    }
}
