/*
 * Shows a bottom sheet listing personal document types, lets the user pick one and hands the
 * choice back to the screen that opened it. The dependency component is built from the screen
 * params and injects the view model factory and snackbar manager. The view model's content state
 * switches between the loading indicator, the filled list and the empty view. Its events either
 * show an error snackbar or send the picked document as a fragment result and close the sheet. The
 * params must be in the arguments before injection runs, and show() makes sure of that.
 */
package org.melvorix.personal.impl.presentation.documentchoice

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import javax.inject.Inject
import org.melvorix.personal.impl.databinding.DialogDocumentChoiceRedesignBinding
import org.melvorix.personal.impl.presentation.documentchoice.adapters.DocumentChoiceAdapter
import org.melvorix.personal.impl.presentation.documentchoice.models.PersonalDocumentUiModel
import org.melvorix.personal.impl.presentation.documentchoice.params.DocumentChoiceScreenParams
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import bundles.BundleParcelable
import dependencies.ComponentProvider
import resources.StringResources
import di.DocumentChoiceComponentFactory

class RedesignedDocumentChoiceBottomSheetDialog : DesignSystemBottomSheet<DialogDocumentChoiceRedesignBinding>() {

    override val binding by viewBinding(DialogDocumentChoiceRedesignBinding::inflate)

    /**
     * Kept in the fragment's argument bundle under this key, so it survives recreation. The lazy
     * component reads it, so it must be set before injectDependencies runs.
     */
    private var params: DocumentChoiceScreenParams by BundleParcelable<DocumentChoiceScreenParams>("DOCUMENT_CHOICE_SCREEN_PARAMS")

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * The factory is only available after injectDependencies, so the view model must not be
     * touched before injection.
     */
    private val viewModel: RedesignedDocumentChoiceViewModel by viewModels { viewModelFactory }

    private val documentsAdapter: DocumentChoiceAdapter by lazy {
        // Item clicks go straight to the view model, which answers with an ExitWithResult event.
        DocumentChoiceAdapter(true, viewModel::onItemClicked)
    }

    // Looks up the component factory registered in the application and builds the component for these params.
    private val component by lazy {
        (requireActivity().application as? ComponentProvider)
            ?.componentFactories()
            ?.get(DocumentChoiceComponentFactory::class.java)
            ?.get()
            .let { it as? DocumentChoiceComponentFactory }
            ?.create(params)
            ?: error("Cannot create dependency ${DocumentChoiceComponentFactory::class.java}")
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onInitView() {
        setupTitle()
        setupRecyclerView()
    }

    private fun setupTitle() {
        setTitle(
            BottomSheetHeader.Title(
                getString(StringResources.document_type),
                0,
            ),
        )
    }

    private fun setupRecyclerView() {
        binding.documentsRecyclerView.adapter = documentsAdapter
    }

    override fun onObserveData() {
        observeUiState()
        observeUiAction()
    }

    private fun observeUiState() {
        // Collected only while the view lifecycle is at least STARTED, so no UI updates happen
        // while the sheet is stopped.
        viewModel.getContentState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            when (state) {
                RedesignedDocumentChoiceViewModel.ViewState.Loading -> {
                    setLoading(true)
                    binding.emptyView.isVisible = false
                }
                is RedesignedDocumentChoiceViewModel.ViewState.Loaded -> {
                    setLoading(false)
                    // Scrolling to position 0 in the completion callback runs after the new items
                    // are applied, so a refreshed list always opens at its first item.
                    documentsAdapter.setItems(state.items) {
                        binding.documentsRecyclerView.scrollToPosition(0)
                    }
                    binding.emptyView.isVisible = false
                }
                is RedesignedDocumentChoiceViewModel.ViewState.EmptyList -> {
                    setLoading(false)
                    // The adapter is cleared so old items do not stay on screen under the empty
                    // view.
                    documentsAdapter.setItems(emptyList())
                    binding.emptyView.isVisible = true
                }
            }
        }
    }

    private fun observeUiAction() {
        viewModel.observeEvents().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event ->
            when (event) {
                is RedesignedDocumentChoiceViewModel.Event.ExitWithResult -> publishResult(event.item)
                is RedesignedDocumentChoiceViewModel.Event.ShowError -> {
                    snackbarManager.show(
                        SnackbarModel(
                            type = SnackBarType.SnackBarTypeThree,
                            title = getString(StringResources.error),
                        ),
                        this@RedesignedDocumentChoiceBottomSheetDialog,
                    )
                }
            }
        }
    }

    private fun publishResult(document: PersonalDocumentUiModel) {
        // The request key doubles as the bundle key, so the listener reads the document's JSON
        // from the result bundle with the same key it registered.
        val requestKey = params.requestKey
        setFragmentResult(
            requestKey,
            bundleOf(requestKey to document.toJson())
        )
        // Allowing state loss avoids the exception dismiss() would throw if the host has already
        // saved its state.
        dismissAllowingStateLoss()
    }

    companion object {

        private val TAG = RedesignedDocumentChoiceBottomSheetDialog::class.java.name

        fun show(fragmentManager: FragmentManager, params: DocumentChoiceScreenParams) {
            // If a sheet with this tag is already attached, the call returns early, so a quick
            // double tap cannot stack two sheets.
            if (fragmentManager.findFragmentByTag(TAG) != null) return

            val dialog = RedesignedDocumentChoiceBottomSheetDialog().apply {
                // Params are written into the arguments before showing, so the component can read
                // them during injection.
                this.params = params
            }

            dialog.show(fragmentManager, TAG)
        }
    }
}
