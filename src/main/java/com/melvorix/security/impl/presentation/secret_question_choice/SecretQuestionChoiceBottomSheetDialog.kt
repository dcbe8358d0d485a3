/*
 * Lets the user pick a secret question in a bottom sheet and returns the choice to the caller
 * through the fragment result API. The companion show() adds one instance under a fixed tag, with
 * params stored in the fragment arguments. Those params feed the lazily built component, which
 * supplies the view model factory and the snackbar manager. The view model's state flow switches
 * between progress, list and error view. Its action flow either returns the chosen item and closes
 * the sheet, or shows an error snackbar. Both flows are collected only while the view is at least
 * STARTED.
 */
package com.melvorix.security.impl.presentation.secret_question_choice

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ArgumentDelegate
import com.melvorix.security.databinding.DialogSecretQuestionChoiceBinding
import com.melvorix.security.impl.presentation.secret_question.models.SecretQuestionUiModel
import com.melvorix.security.impl.presentation.secret_question_choice.adapters.SecretQuestionChoiceAdapter
import com.melvorix.security.impl.presentation.secret_question_choice.params.SecretQuestionChoiceScreenParams
import components.ComponentProvider
import components.fragmentUtils
import di.SecretQuestionChoiceComponent
import di.SecretQuestionChoiceComponentFactory
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.bottomsheet.DesignSystemBottomSheet
import org.melvorix.uikit.components.bottomsheet.BottomSheetHeader
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import resources.StringResources

class SecretQuestionChoiceBottomSheetDialog : DesignSystemBottomSheet<DialogSecretQuestionChoiceBinding>() {

    override val binding: DialogSecretQuestionChoiceBinding by viewBinding(DialogSecretQuestionChoiceBinding::inflate)

    /**
     * Kept in the fragment arguments under this key, so the value survives recreation. It must be
     * set before component is first read, because the factory receives it.
     */
    var params by ArgumentDelegate<SecretQuestionChoiceScreenParams>("SECRET_QUESTION_CHOICE_SCREEN_PARAMS")

    // Resolves the component factory registered in the application
    val component: SecretQuestionChoiceComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The factory is looked up by its class. If the application is not a
            // ComponentProvider, or no factory of the matching type is registered, control falls
            // through to the error below.
            val factory = componentProvider.componentFactories()[SecretQuestionChoiceComponentFactory::class.java]?.get()
            val componentFactory = factory as? SecretQuestionChoiceComponentFactory
            if (componentFactory != null) {
                return@lazy componentFactory.create(fragmentUtils, params)
            }
        }
        // error() throws IllegalStateException, so a missing registration makes the first access
        // to component fail at once.
        error("Cannot create dependency " + SecretQuestionChoiceComponentFactory::class.java)
    }

    override fun initViews() {
        setupToolbar()
        setupRecycler()
    }

    override fun initObservers() {
        observeUiState()
        observeUiAction()
    }

    fun setupToolbar() {
        setHeader(BottomSheetHeader.Title(getString(StringResources.secret_question), 0))
    }

    /**
     * The first access to the view model reads component, which needs an attached activity.
     */
    val viewModel: SecretQuestionChoiceViewModel by viewModels { component.viewModelFactory() }

    /**
     * Item clicks go straight to the view model, which decides whether to emit ResultSelected.
     */
    val adapter by lazy {
        SecretQuestionChoiceAdapter(viewModel::onItemClicked)
    }

    private fun setupRecycler() {
        binding.recyclerView.adapter = adapter
    }

    private fun observeUiAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so no snackbar or dismiss runs while the view is stopped.
            viewModel.uiActions
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { action ->
                    when (action) {
                        is SecretQuestionChoiceViewModel.UiAction.ResultSelected -> sendResultAndDismiss(action.model)
                        is SecretQuestionChoiceViewModel.UiAction.ShowError -> component.snackbarManager().show(
                            SnackbarModel(
                                SnackBarType.SnackBarTypeThree,
                                getString(StringResources.error)
                            ),
                            this@SecretQuestionChoiceBottomSheetDialog,
                        )
                    }
                }
        }
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each state fully sets progress, list contents and empty-view visibility, so the
            // screen never keeps leftovers from a previous state.
            viewModel.uiState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is SecretQuestionChoiceViewModel.UiState.Empty -> showEmpty()
                        is SecretQuestionChoiceViewModel.UiState.Loaded -> showItems(state)
                        is SecretQuestionChoiceViewModel.UiState.Error -> showError(state)
                    }
                }
        }
    }

    /**
     * Empty is shown as loading: progress is on and the list is cleared.
     */
    private fun showEmpty() = with(binding) {
        showProgress(true)
        adapter.setItems(emptyList())
        lottieEmptyView.isVisible = false
    }

    /**
     * The request key serves both as the result key and as the bundle entry key, so the listener
     * must read the item under the same key.
     */
    fun sendResultAndDismiss(item: SecretQuestionUiModel) {
        val requestKey = params.requestKey
        setFragmentResult(
            requestKey,
            bundleOf(
                requestKey to item,
            )
        )
        // Allowing state loss keeps the dismiss from throwing if the host state was already saved
        // when the action arrived.
        dismissAllowingStateLoss()
    }

    fun showItems(state: SecretQuestionChoiceViewModel.UiState.Loaded) = with(binding) {
        adapter.setItems(state.items)
        showProgress(false)
        lottieEmptyView.isVisible = false
    }

    /**
     * The list is cleared first so stale questions are not shown behind the error animation.
     */
    fun showError(state: SecretQuestionChoiceViewModel.UiState.Error) = with(binding) {
        adapter.setItems(emptyList())
        showProgress(false)
        lottieEmptyView.configureLottie(state.message)
        lottieEmptyView.isVisible = true
    }

    companion object {
        private val TAG = SecretQuestionChoiceBottomSheetDialog::class.java.name

        fun show(fragmentManager: FragmentManager, params: SecretQuestionChoiceScreenParams) {
            // A sheet already registered under the tag blocks a second instance, for example after
            // repeated taps.
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            SecretQuestionChoiceBottomSheetDialog().apply {
                this.params = params
            }.show(fragmentManager, TAG)
        }

    }

}
