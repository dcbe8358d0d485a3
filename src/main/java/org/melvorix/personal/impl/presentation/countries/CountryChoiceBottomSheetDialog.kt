/*
 * Shows a bottom-sheet dialog that lets the user search a country list and sends the chosen
 * country back to the parent fragment as a fragment result. show sets the screen params before the
 * dialog opens, and inject later passes those params to a component factory looked up on the
 * application. Query text goes to CountryChoiceViewModel, whose content state drives the adapter
 * and empty view. Its actions either deliver the result or show an error snackbar, while keyboard
 * visibility from a view model shared with the parent controls how the sheet can be dragged.
 */
package org.melvorix.personal.impl.presentation.countries

import android.text.Editable
import android.text.TextWatcher
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import common.R
import countrychoice.CountryChoiceComponentFactory
import countrychoice.CountryChoiceViewModelFactory
import arguments.ArgumentDelegate
import di.ComponentProvider as HasComponentFactories
import javax.inject.Inject
import org.melvorix.personal.api.presentation.model.country_params.CountryChoiceScreenParams
import org.melvorix.personal.impl.databinding.DialogCountryChoiceBinding
import org.melvorix.personal.impl.presentation.countries.adapters.CountryChoiceAdapter
import org.melvorix.personal.impl.presentation.countries.models.PersonalCountryUiModel
import org.melvorix.personal.impl.presentation.edit.EditPersonalSharedViewModel
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.recycler.decorators.SpacingItemDecoration
import org.melvorix.ui_common.viewcomponents.recycler.decorators.TopSpaceItemDecorator
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel

class CountryChoiceBottomSheetDialog : DesignSystemBottomSheet<DialogCountryChoiceBinding>() {

    @Inject
    lateinit var viewModelFactory: CountryChoiceViewModelFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Built from the injected factory, so it must not be touched before inject has run.
     */
    private val viewModel: CountryChoiceViewModel by savedStateViewModels(
        factoryProducer = { viewModelFactory }
    )

    /**
     * Scoped to the parent fragment, so the dialog must be shown from a fragment; otherwise
     * requireParentFragment throws when this is first read.
     */
    private val sharedViewModel by viewModels<EditPersonalSharedViewModel>(ownerProducer = { requireParentFragment() })

    override val binding: DialogCountryChoiceBinding by viewBinding(DialogCountryChoiceBinding::inflate)

    /**
     * Written by show before the dialog is shown and read by inject and selectCountry, so both
     * depend on show having set it.
     */
    private var params: CountryChoiceScreenParams by ArgumentDelegate("COUNTRY_CHOICE_SCREEN_PARAMS")

    /**
     * Lazy so the view model is first reached from initRecyclerView rather than at construction,
     * and row clicks go straight to onItemClicked.
     */
    private val adapter by lazy {
        CountryChoiceAdapter(
            onCountryClickAction = viewModel::onItemClicked
        )
    }

    companion object {

        /**
         * The class name is the tag, so the duplicate check in show finds any instance of this
         * dialog in the same manager.
         */
        @Suppress("RedundantNullableReturnType")
        private val TAG: String? = CountryChoiceBottomSheetDialog::class.java.name

        fun show(fragmentManager: FragmentManager, params: CountryChoiceScreenParams) {
            // Returns early when a dialog with this tag is already present, so repeated calls do
            // not stack sheets.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            CountryChoiceBottomSheetDialog()
                .apply {
                    this.params = params
                }
                .show(fragmentManager, TAG)
        }
    }

    override fun initViews() {
        initTitle()
        initRecyclerView()
        initSearchField()
    }

    override fun inject() {
        val componentFactory = (requireActivity().application as? HasComponentFactories)
            ?.getComponentFactories()
            ?.get(CountryChoiceComponentFactory::class.java)
            ?.get() as? CountryChoiceComponentFactory
            ?: throw IllegalStateException("Cannot create dependency ${CountryChoiceComponentFactory::class.java}")
        // Uses params, which is why show must set them before the dialog goes through its
        // lifecycle.
        componentFactory.create(params).inject(this)
    }

    override fun observeData() {
        observeUiState()
        observeUiAction()
        observeKeyBoardVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter lives as long as the fragment, so it is detached here to keep it from
        // holding the destroyed view.
        binding.recyclerView.adapter = null
    }

    private fun initRecyclerView() {
        binding.recyclerView.adapter = adapter

        // Both decorations use the same space_16 margin: one adds it above every row except
        // headers, and the other adds top spacing to item rows only.
        resources.getDimensionPixelSize(R.dimen.space_16).also { margin ->
            binding.recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    paddingStart = 0,
                    paddingTop = margin,
                    paddingBottom = 0,
                    shouldDecorate = { it !is PersonalCountryUiModel.Header },
                )
            )
            binding.recyclerView.addItemDecoration(
                TopSpaceItemDecorator(
                    topSpacing = margin,
                    applyToItem = { it is PersonalCountryUiModel.Item }
                )
            )
        }
    }

    private fun initSearchField() = binding.searchField.editText.addTextChangedListener(
        object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                /* no op */
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                /* no op */
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty string, so the view model always gets a
                // non-null query.
                viewModel.onQueryChanged(s?.toString().orEmpty())
            }
        }
    )

    private fun initTitle() {
        val title = getString(R.string.auth_picker_country_title)
        setTitle(BottomSheetHeader.Title(title, 0))
    }

    private fun observeUiAction() {
        viewModel.getActions().observeWithLifecycle(viewLifecycleOwner) { action ->
            when (action) {
                is CountryChoiceViewModel.Action.ExitWithResult -> selectCountry(action.item)
                is CountryChoiceViewModel.Action.ShowError -> snackbarManager.show(
                    SnackbarModel(
                        SnackBarType.Error,
                        getString(R.string.error),
                    ),
                    this,
                )
            }
        }
    }

    private fun observeUiState() {
        viewModel.getContentState().observeWithLifecycle(viewLifecycleOwner) { contentState ->
            when (contentState) {
                CountryChoiceViewModel.ContentState.Loading -> {
                    setLoadingState(true)
                    binding.emptyView.isVisible = false
                }

                is CountryChoiceViewModel.ContentState.Loaded -> {
                    setLoadingState(false)
                    // Scrolls to the top in the callback so that a new filter result starts at its
                    // first row.
                    adapter.setItems(contentState.items) {
                        binding.recyclerView.scrollToPosition(0)
                    }
                    binding.emptyView.isVisible = false
                }

                is CountryChoiceViewModel.ContentState.EmptySearchResult -> {
                    setLoadingState(false)
                    // Clears the list so that stale results do not remain under the empty view.
                    adapter.setItems(emptyList())
                    binding.emptyView.isVisible = true
                }
            }
        }
    }

    private fun observeKeyBoardVisibility() {
        sharedViewModel.keyboardVisibilityState().observeWithLifecycle(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                // While the keyboard is up, the sheet is forced expanded and locked so a drag
                // cannot move the search field.
                bottomSheetBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetBehavior()?.isDraggable = false
            } else {
                // Hiding the keyboard only restores dragging and leaves the sheet state as it is.
                bottomSheetBehavior()?.isDraggable = true
            }
        }
    }

    private fun selectCountry(item: GeoCountry) {
        // The request key is used both as the result key and as the bundle key, so the listener
        // must read the country under params.requestKey. bundleOf throws if GeoCountry is not a
        // type a Bundle accepts.
        setFragmentResult(
            params.requestKey,
            bundleOf(
                params.requestKey to item
            )
        )
        // Dismisses allowing state loss, so a selection that arrives after state is saved does not
        // throw.
        dismissAllowingStateLoss()
    }
}
