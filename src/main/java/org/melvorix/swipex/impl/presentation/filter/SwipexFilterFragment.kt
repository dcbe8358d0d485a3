/*
 * Shows a scrollable filter of sports and championships and hands every user action to
 * SwipexFilterViewModel. The DI component comes from the application and is built lazily, together
 * with the expand ids read from the fragment arguments. The view model is built from that
 * component, and the adapter is built from the view model. onInitView wires clicks, the item
 * decoration and back handling. onObserveData renders the view model's UiState stream and reacts
 * to its one-off Event stream with a snackbar or a dialog. The dialog's OK result goes back to the
 * view model through a fragment-result listener registered up front.
 */
package org.melvorix.swipex.impl.presentation.filter

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.LongArgument
import colors.ColorCompat
import di.ComponentProvider
import di.FragmentUtils
import filteradapter.SwipexFilterAdapter
import filterdecoration.SwipexFilterItemDecoration
import fragmentresult.ResultKtHolder
import kotlinx.coroutines.launch
import org.melvorix.swipex.impl.R
import org.melvorix.swipex.impl.databinding.SwipexFilterFragmentBinding
import org.melvorix.swipex.impl.presentation.models.FilterChampsUiModel
import org.melvorix.swipex.impl.presentation.models.FilterSportsUiModel
import org.melvorix.swipex.impl.presentation.models.SwipexFilterParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.ColorUtils
import swipexdi.SwipexFilterComponent
import swipexdi.SwipexFilterComponentFactory
import uicore.R as UiCoreR
import uikit.R as UikitR
import kotlin.LazyThreadSafetyMode

class SwipexFilterFragment : BaseFragment(R.layout.swipex_filter_fragment) {

    override val isFullScreen: Boolean =true

    /**
     * Kept so each Content state can push its items into the decoration; null until onInitView
     * creates it.
     */
    private var itemDecoration: SwipexFilterItemDecoration? = null

    /**
     * Built on first use, which must come after the fragment is attached, since requireActivity
     * throws before then. LazyThreadSafetyMode.NONE skips locking, so only one thread may touch
     * it. Creation fails with error() if the application is not a ComponentProvider or exposes no
     * factory of this type.
     */
    private val component: SwipexFilterComponent by lazy(LazyThreadSafetyMode.NONE) {
        // The component factory is looked up in the dependencies exposed by the application
        val componentFactory = (requireActivity().application as? ComponentProvider)
            ?.componentDependencies()
            ?.get(SwipexFilterComponentFactory::class.java)
            ?.get() as? SwipexFilterComponentFactory
            ?: error("Cannot create dependency ${SwipexFilterComponentFactory::class.java}")
        val router = FragmentUtils.getRouter(this@SwipexFilterFragment)
        // Reading these delegated properties here means the ids set by newInstance reach the
        // component and, through it, the view model.
        val params = SwipexFilterParams(expandSportId = expandSportId, expandSubSportId = expandSubSportId)
        componentFactory.create(router, this@SwipexFilterFragment::class.java.simpleName, params)
    }

    /**
     * The first access to viewModel also forces the lazy component to be created.
     */
    private val viewModel: SwipexFilterViewModel by viewModels { SavedStateViewModelFactory(component.viewModelFactory(), this) }

    /**
     * Each callback is a bound reference to a view model method, so building the adapter also
     * creates the view model.
     */
    private val adapter: SwipexFilterAdapter by lazy {
        SwipexFilterAdapter(
            onClickOnSport = viewModel::onClickOnSport,
            onSelectedSport = viewModel::onSelectedSport,
            onClickOnChamp = viewModel::onClickOnChamp
        )
    }

    /**
     * Starts enabled, so the view model gets back presses whenever this callback is registered. It
     * is added in onInitView and removed in onDestroyView.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    private val viewBinding by viewBinding(SwipexFilterFragmentBinding::bind)

    /**
     * Read and written through the LongArgument delegate under these keys. newInstance assigns
     * both before the fragment is shown.
     */
    private var expandSportId by LongArgument(key = EXPAND_SPORT_ID_KEY)
    private var expandSubSportId by LongArgument(key = EXPAND_SUB_SPORT_ID_KEY)

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // Registered before any state is observed, so the OK result of the no-events dialog always
        // has a listener waiting. It uses the same key as the dialog tag.
        initDialogClickListeners()
        viewBinding.recyclerFilter.adapter = adapter
        viewBinding.toolbar.setNavigationOnClickListener(::onNavigationClick)
        viewBinding.toolbar.setOnMenuItemClickListener(::onMenuItemClick)
        viewBinding.btnConfirm.setFirstButtonClickListener(::onConfirmClick)

        // Resolved once per view. They set the decoration's top, bottom and side spacing in
        // pixels.
        val space4 = requireContext().resources.getDimensionPixelSize(UiCoreR.dimen.space_4)
        val space1 = requireContext().resources.getDimensionPixelSize(UiCoreR.dimen.space_1)
        val space16 = requireContext().resources.getDimensionPixelSize(UiCoreR.dimen.space_16)
        val cornerRadius = requireContext().resources.getDimensionPixelSize(UiCoreR.dimen.corner_radius_10).toFloat()
        val swipexItemDecoration = SwipexFilterItemDecoration(
            backgroundColor = ColorUtils.getAttrColor(viewBinding.root.context, UikitR.attr.uikitContentBackground),
            strokeColor = ColorUtils.getAttrColor(viewBinding.root.context, UikitR.attr.uikitSeparator),
            strokeWidth = space1.toFloat(),
            cornerRadius = cornerRadius,
            top = space4,
            bottom = space1,
            space = space16,
            isSport = { it is FilterSportsUiModel },
            isChamp = { it is FilterChampsUiModel }
        )
        viewBinding.recyclerFilter.addItemDecoration(swipexItemDecoration)
        itemDecoration = swipexItemDecoration

        // Bound to the view lifecycle, so the dispatcher drops the callback when the view is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    override fun onObserveData() {
        super.onObserveData()
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection pauses below STARTED and resumes on return, so the screen is redrawn from
            // the latest state after coming back.
            viewModel.getUiState().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED).collect { state ->
                when (state) {
                    is SwipexFilterViewModel.UiState.Content -> {
                        adapter.setItems(state.items)
                        // The decoration gets the same list as the adapter, so its backgrounds and
                        // strokes match the rows on screen.
                        itemDecoration?.setItems(state.items)
                        viewBinding.recyclerFilter.isVisible = true
                        viewBinding.loading.isVisible = false
                        // Visibility and enabled state both follow showConfirmButton. A hidden
                        // button is therefore also disabled.
                        viewBinding.btnConfirm.isVisible = state.showConfirmButton
                        viewBinding.btnConfirm.setFirstButtonEnabled(state.showConfirmButton)
                        viewBinding.errorView.isVisible = false
                        // Restores the normal menu colour and re-enables the menu, undoing the
                        // dimming an earlier Error state applied.
                        viewBinding.toolbar.setMenuItemColorStateList(
                            ColorCompat.getThemeColorStateList(requireContext(), UiCoreR.attr.textColorSecondary, true)
                        )
                        viewBinding.toolbar.setMenuEnabled(true)
                    }

                    // Only the loader and error view change here. The recycler and confirm button
                    // keep whatever visibility the previous state left.
                    SwipexFilterViewModel.UiState.Loading -> {
                        viewBinding.loading.isVisible = true
                        viewBinding.errorView.isVisible = false
                    }

                    is SwipexFilterViewModel.UiState.Error -> {
                        // Dims the menu with the 50% secondary colour and disables it while the
                        // error view replaces the list.
                        viewBinding.toolbar.setMenuItemColorStateList(
                            ColorCompat.getThemeColorStateList(requireContext(), UiCoreR.attr.textColorSecondary50, true)
                        )
                        viewBinding.toolbar.setMenuEnabled(false)
                        viewBinding.btnConfirm.isVisible = false
                        viewBinding.loading.isVisible = false
                        viewBinding.recyclerFilter.isVisible = false
                        viewBinding.errorView.setEmptyViewConfig(state.lottieConfig)
                        viewBinding.errorView.isVisible = true
                    }

                    else -> Unit
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getEvents().flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is SwipexFilterViewModel.Event.ShowMessage -> {
                            // Shown as an info snackbar whose text comes from the event's string
                            // resource id.
                            component.snackbarManager().show(
                                model = SnackbarModel(
                                    type = SnackBarType.Info,
                                    title = getString(event.messageResId)
                                ),
                                fragment = this@SwipexFilterFragment
                            )
                        }

                        SwipexFilterViewModel.Event.NoEvents -> {
                            showNoEventsDialog()
                        }
                    }

                }
        }
    }

    private fun onNavigationClick(view: View) {
        viewModel.onBackPressed()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean {
        viewModel.onMenuClick()
        // Returning true marks the menu click as handled.
        return true
    }

    private fun onConfirmClick(view: View) {
        viewModel.onConfirmClick()
    }

    private fun showNoEventsDialog() {
        // The dialog is tagged with CHANGE_FILTERS_KEY, the same request key the listener from
        // initDialogClickListeners waits on. Showing it on childFragmentManager keeps it owned by
        // this fragment.
        component.actionDialogManager().showWithTag(
            dialogFields = DialogFields(
                title = getString(UiCoreR.string.attention),
                message = getString(UiCoreR.string.swipe_x_doesnt_have_events),
                positiveButtonText = getString(UiCoreR.string.ok),
                requestKey = CHANGE_FILTERS_KEY,
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun initDialogClickListeners() {
        ResultKtHolder.setFragmentResultListener(
            fragment = this,
            requestKey = CHANGE_FILTERS_KEY,
            listener = viewModel::logDialogOkClick
        )
    }

    override fun onDestroyView() {
        // Detaches the back handler explicitly before the view goes away, so a later back press
        // cannot reach this screen's view model.
        backPressedCallback.remove()
        super.onDestroyView()
    }

    companion object {
        private const val EXPAND_SPORT_ID_KEY = "EXPAND_SPORT_ID_KEY"
        private const val EXPAND_SUB_SPORT_ID_KEY = "EXPAND_SUB_SPORT_ID_KEY"
        private const val CHANGE_FILTERS_KEY = "CHANGE_FILTERS_KEY"

        fun newInstance(expandSportId: Long, expandSubSportId: Long): SwipexFilterFragment {
            // Both ids go into the new instance's arguments through the delegated properties, so
            // they are in place before the component reads them.
            return SwipexFilterFragment().also {
                it.expandSubSportId = expandSubSportId
                it.expandSportId = expandSportId
            }
        }
    }
}
