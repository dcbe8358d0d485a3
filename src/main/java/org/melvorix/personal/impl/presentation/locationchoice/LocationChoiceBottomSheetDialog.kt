/*
 * A bottom sheet that lets the user pick a location from a searchable list and hands the pick back
 * to its caller as a fragment result. The params passed to show feed a lazily built injection
 * component, which fills the view model factory and snackbar manager, so initInjection must run
 * before either is read. Text typed into the search field goes to the view model, whose content
 * state drives the loader, the list and the empty view. Its one-off effects either return a result
 * and close the sheet or show an error snackbar. A view model shared with the parent fragment
 * reports keyboard visibility, and the sheet locks itself expanded while the keyboard is up.
 */
package org.melvorix.personal.impl.presentation.locationchoice

import android.text.Editable
import android.text.TextWatcher
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import commonresources.DimenRes
import commonresources.StringResources
import di.ComponentProvider as HasComponentFactories
import arguments.ParcelableArgument
import javax.inject.Inject
import kotlinx.coroutines.launch
import locationtitles.LocationTypeTitles
import org.melvorix.personal.api.presentation.model.location_params.LocationChoiceScreenParams
import org.melvorix.personal.impl.databinding.DialogLocationChoiceRedesignBinding
import org.melvorix.personal.impl.presentation.edit.PersonalDataSharedViewModel
import org.melvorix.personal.impl.presentation.locationchoice.adapters.LocationChoiceAdapter
import org.melvorix.personal.impl.presentation.locationchoice.models.PersonalLocationUiModel
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.TopSpaceItemDecorator
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import personaldi.LocationChoiceComponent
import personaldi.LocationChoiceComponentFactory
import personaldi.LocationChoiceViewModelFactory

class LocationChoiceBottomSheetDialog :
    DesignSystemBottomSheet<DialogLocationChoiceRedesignBinding>() {

    override val binding by viewBinding(DialogLocationChoiceRedesignBinding::inflate)

    @Inject
    lateinit var viewModelFactory: LocationChoiceViewModelFactory
    /**
     * The factory is a lateinit field, so touching viewModel before initInjection has run throws
     * instead of building the model.
     */
    private val viewModel by savedStateViewModels<LocationChoiceViewModel> { viewModelFactory }

    /**
     * This is scoped to the parent fragment, so the sheet must be shown from a fragment's child
     * fragment manager; requireParentFragment throws otherwise.
     */
    private val sharedViewModel by viewModels<PersonalDataSharedViewModel>({ requireParentFragment() })

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * This is lazy so the adapter, and the view model it binds to, are created on first use after
     * injection. Each item click goes straight to viewModel.onItemClicked.
     */
    private val adapter: LocationChoiceAdapter by lazy {
        LocationChoiceAdapter(
            viewModel::onItemClicked
        )
    }

    /**
     * The application must implement the component provider and have a
     * LocationChoiceComponentFactory registered, or this throws. It also reads params, so it needs
     * the arguments set by show.
     */
    private val component: LocationChoiceComponent by lazy {
        val app = requireActivity().application as? HasComponentFactories
        val feature: LocationChoiceComponentFactory =
            app?.componentFactories()?.get(LocationChoiceComponentFactory::class.java)?.get() as? LocationChoiceComponentFactory
                ?: throw IllegalStateException("Cannot create dependency ${LocationChoiceComponentFactory::class.java}")
        feature.create(params)
    }

    /**
     * This is kept in the fragment arguments under PARAMS_KEY, so the params survive recreation of
     * the sheet.
     */
    private var params by ParcelableArgument<LocationChoiceScreenParams>("PARAMS_KEY")

    override fun initViews() {
        showTitle()
        initRecyclerView()
        setupSearch()
    }

    override fun initInjection() {
        component.inject(this)
    }

    override fun observeViewModel() {
        observeUiState()
        observeUiAction()
        observeKeyBoardVisibility()
    }

    fun sendResult(choice: RegistrationChoice) {
        // requestKey serves both as the fragment result key and as the bundle key, so the listener
        // reads the choice back under that same key. dismissAllowingStateLoss avoids a crash if
        // the state has already been saved.
        setFragmentResult(params.requestKey, bundleOf(params.requestKey to choice))
        dismissAllowingStateLoss()
    }

    private fun initRecyclerView() =
        with(binding.recyclerView) {
            adapter = this@LocationChoiceBottomSheetDialog.adapter
            val padding = resources.getDimensionPixelSize(DimenRes.space_16)

            // Header rows get bottom spacing and item rows get top spacing, both equal to
            // space_16.
            addItemDecoration(
                SpacingItemDecoration(
                    paddingStart = 0,
                    paddingBottom = padding,
                    paddingEnd = 0,
                    shouldDecorate = { it is PersonalLocationUiModel.Header },
                )
            )

            addItemDecoration(
                TopSpaceItemDecorator(
                    topSpacing = padding,
                    applyToItem = { it is PersonalLocationUiModel.Item },
                )
            )
        }

    private fun setupSearch() {
        binding.searchField.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit

            override fun afterTextChanged(p0: Editable?) {
                // A null Editable becomes an empty string, so the view model always gets a
                // non-null query, once per text change.
                viewModel.onQueryChanged(p0?.toString().orEmpty())
            }
        })
    }

    private fun showTitle() {
        val title = getString(LocationTypeTitles.titleRes(params.locationType))
        setHeader(BottomSheetHeader.Title(title, 0))
    }

    private fun observeKeyBoardVisibility() {
        viewLifecycleOwner.lifecycleScope.launch {
            sharedViewModel.flowState.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { keyboardVisibility ->
                    val tempBottomSheetBehavior = bottomSheetBehavior()
                    // While the keyboard is visible, the sheet is forced expanded and made
                    // non-draggable so a drag cannot collapse it mid-typing. When the keyboard
                    // hides, only dragging is restored and the expanded state is left as it is. If
                    // there is no behavior, nothing happens.
                    if (keyboardVisibility) {
                        tempBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        tempBottomSheetBehavior?.isDraggable = false
                    } else {
                        tempBottomSheetBehavior?.isDraggable = true
                    }
                }
        }
    }

    private fun observeUiAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Effects are collected only while the view is at least STARTED, so sendResult and the
            // snackbar never run on a stopped view.
            viewModel.actionFlow.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect {
                    when (it) {
                        is LocationChoiceViewModel.ScreenEffect.ExitWithResult -> sendResult(it.item)
                        is LocationChoiceViewModel.ScreenEffect.ShowError -> {
                            snackbarManager.show(
                                SnackbarModel(
                                    type = SnackBarType.SnackBarTypeThree,
                                    title = getString(StringResources.error)
                                ),
                                this@LocationChoiceBottomSheetDialog
                            )
                        }
                    }
                }
        }
    }

    private fun observeUiState() =
        with(binding) {
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.getContentState()
                    .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                    .collect { state ->
                        when (state) {
                            LocationChoiceViewModel.ViewState.Loading -> {
                                showLoading(true)
                                emptyView.isVisible = false
                            }

                            is LocationChoiceViewModel.ViewState.Loaded -> {
                                showLoading(false)
                                // The scroll runs in the commit callback, after the diff is
                                // applied, so each new result list starts at its first row.
                                adapter.submitList(state.items) {
                                    binding.recyclerView.scrollToPosition(0)
                                }
                                emptyView.isVisible = false
                            }

                            is LocationChoiceViewModel.ViewState.EmptySearchResult -> {
                                showLoading(false)
                                // The list is cleared so stale rows from an earlier query don't
                                // stay behind the empty view.
                                adapter.submitList(emptyList())
                                emptyView.isVisible = true
                            }
                        }
                    }
            }
        }

    companion object {
        private val TAG: String = LocationChoiceBottomSheetDialog::class.java.name

        fun show(fragmentManager: FragmentManager, params: LocationChoiceScreenParams) {
            // If a sheet with this tag already exists, the call does nothing, so repeated taps
            // cannot stack duplicate sheets.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val instance = LocationChoiceBottomSheetDialog().apply {
                    this.params = params
                }
                instance.show(fragmentManager, TAG)
            }
        }
    }
}
