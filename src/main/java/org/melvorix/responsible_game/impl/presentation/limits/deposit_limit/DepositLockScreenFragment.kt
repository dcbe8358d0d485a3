/*
 * Shows a deposit-limit lock screen with continue, approve and reject buttons, and forwards each
 * press to the view model. Dependencies come from the application's component map and must be
 * injected before the view model is first used, since its factory reads the injected field. Once
 * the view exists, it collects error messages and the progress flag while the view is at least
 * started. Errors appear in a warning dialog, and confirming that dialog triggers the continue
 * action again.
 */
package org.melvorix.responsible_game.impl.presentation.limits.deposit_limit

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import components.DepositLockScreenComponent
import components.DepositLockScreenDependencies
import di.ComponentProvider
import di.defaultArgs
import dialogs.setResultListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.responsible_game.impl.domain.models.LimitActionParams
import org.melvorix.responsible_game_impl.R
import org.melvorix.responsible_game_impl.databinding.FragmentConfirmDepositLimitLockScreenBinding
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import commonresources.R as CommonR

internal class DepositLockScreenFragment : BaseFragment(R.layout.fragment_confirm_deposit_limit_lock_screen) {

    companion object {
        /**
         * The same key is given to the error dialog and to the result listener, so the two must
         * stay identical for the dialog's OK press to be handled.
         */
        private const val ERROR_DIALOG_REQUEST_KEY = "ERROR_DIALOG_REQUEST_KEY"
    }

    @Inject
    lateinit var viewModelFactory: DepositLockScreenComponent.Factory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    /**
     * The lazy factory reads the lateinit viewModelFactory, so the first access has to come after
     * injectDependencies, or it throws.
     */
    private val viewModel: DepositLockScreenViewModel by viewModels {
        ViewModelFactory(defaultArgs(), viewModelFactory)
    }

    private val binding by viewBinding(FragmentConfirmDepositLimitLockScreenBinding::bind)

    override fun onInitView(savedInstanceState: Bundle?) {
        initListeners()
        // Pressing OK on the error dialog calls onContinueClick, so acknowledging an error behaves
        // like pressing continue.
        setResultListener(ERROR_DIALOG_REQUEST_KEY) {
            viewModel.onContinueClick()
        }
    }

    override fun injectDependencies() {
        // The application provides the feature dependencies keyed by their class
        val provider = requireActivity().application as? ComponentProvider
        if (provider != null) {
            // The result is null when there is no entry for the class or the entry has another
            // type, and either case leads to the exception below.
            val dependencies = provider.dependencies[DepositLockScreenDependencies::class.java]?.get()
                as? DepositLockScreenDependencies
            if (dependencies != null) {
                dependencies.depositLockScreenComponent().inject(this)
                return
            }
        }
        // Reached when the application is not a ComponentProvider or holds no usable
        // DepositLockScreenDependencies.
        throw IllegalStateException("Cannot create dependency ${DepositLockScreenDependencies::class.java}")
    }

    override fun onObserveData() {
        val errorFlow = viewModel.getErrorMessageFlow()
        val state = Lifecycle.State.STARTED
        val errorLifecycleOwner = viewLifecycleOwner
        // flowWithLifecycle pauses collection below STARTED and resumes on return, so no dialog is
        // shown while the screen is stopped.
        errorLifecycleOwner.lifecycleScope.launch {
            errorFlow.flowWithLifecycle(errorLifecycleOwner.lifecycle, state).collect {
                showError(it)
            }
        }
        val progressState = viewModel.getProgressState()
        val progressLifecycleOwner = viewLifecycleOwner
        progressLifecycleOwner.lifecycleScope.launch {
            progressState.flowWithLifecycle(progressLifecycleOwner.lifecycle, state).collect {
                showProgress(it)
            }
        }
    }

    private fun initListeners() {
        binding.continueButton.setOnClickListener { viewModel.onContinueClick() }
        binding.approveButton.setOnClickListener { viewModel.onLimitAction(LimitActionParams.APPROVE) }
        binding.rejectButton.setOnClickListener { viewModel.onLimitAction(LimitActionParams.REJECT) }
    }

    private fun showError(message: String) {
        // The dialog carries ERROR_DIALOG_REQUEST_KEY, which links its positive button to the
        // listener registered in onInitView.
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(CommonR.string.error),
                message = message,
                positiveButtonText = getString(CommonR.string.ok_new),
                requestKey = ERROR_DIALOG_REQUEST_KEY,
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    private fun showProgress(show: Boolean) {
        // The overlay is visible while the view model reports true and hidden otherwise.
        binding.progressLayout.root.isVisible = show
    }

}
