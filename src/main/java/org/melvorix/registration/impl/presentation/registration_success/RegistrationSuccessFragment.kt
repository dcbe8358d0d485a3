/*
 * Shows the credentials of the account just created and reacts to the view model's events for
 * copying, sharing and going on to sign in. The parameters arrive in the arguments under
 * KEY_PARAMS, which newInstance writes, and the view model's factory reads that same key from its
 * SavedStateHandle. Buttons only call the view model. The view model answers by setting a state
 * that onObserveData turns into a clipboard write or a share chooser. After handling an event, the
 * fragment puts the state back to Default.
 */
package org.melvorix.registration.impl.presentation.registration_success

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import di.componentDependencies
import injection.fragmentRouter
import javax.inject.Inject
import org.melvorix.client1.R
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.registration.impl.databinding.FragmentRegistrationSuccessBinding
import org.melvorix.registration.impl.di.DaggerRegistrationComponent
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.savedStateViewModels
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import resources.ResourceManager

/**
 * Shows the new account's login and password; they can be shared or copied, and "log in" opens
 * the sign-in screen filled in with them.
 */
class RegistrationSuccessFragment : BaseFragment(R.layout.fragment_registration_success) {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var resourceManager: ResourceManager

    /**
     * Built without locking on first use, by inject() or by the view model delegate, and shared by
     * both afterwards.
     */
    private val component by lazy(LazyThreadSafetyMode.NONE) {
        DaggerRegistrationComponent.factory().create(componentDependencies(), fragmentRouter(this))
    }

    private val binding by viewBinding(FragmentRegistrationSuccessBinding::bind)

    /**
     * The factory requires KEY_PARAMS in the saved state handle and throws without it.
     */
    private val viewModel: RegistrationSuccessViewModel by savedStateViewModels {
        component.registrationSuccessViewModelFactory()
    }

    override fun inject() {
        component.inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // Throws if the fragment was created without parameters, so the screen must be opened
        // through newInstance.
        val params = requireNotNull(requireArguments().getParcelable<RegistrationSuccessParams>(KEY_PARAMS))
        binding.tvLoginPassword.text = params.buildLoginPasswordText(resourceManager)
        binding.btnCopy.setDebouncedOnClickListener { viewModel.copyLoginPassword() }
        binding.btnShare.setDebouncedOnClickListener { viewModel.shareLoginPassword() }
        binding.bottomBar.setFirstButtonClickListener { viewModel.openAuthScreen() }
    }

    override fun onObserveData() {
        // Events are collected only while the view is at least STARTED.
        viewModel.getState().observeWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { event ->
            when (event) {
                RegistrationSuccessEvent.Default -> Unit
                is RegistrationSuccessEvent.CopyLoginPassword -> {
                    // The clip carries the same text the share intent sends, labelled with the
                    // registration string.
                    requireContext().getSystemService<ClipboardManager>()
                        ?.setPrimaryClip(ClipData.newPlainText(getString(R.string.registration), event.parsedLoginPassword))
                    snackbarManager.show(SnackbarModel(SnackBarType.Success, getString(R.string.reg_data_copied)), this)
                }
                is RegistrationSuccessEvent.ShareLoginPassword -> startActivity(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, event.parsedLoginPassword),
                        null,
                    )
                )
            }
            // Resetting to Default after a copy or share keeps the same event from being acted on
            // again when collection restarts, for example when the view comes back to STARTED.
            if (event != RegistrationSuccessEvent.Default) viewModel.resetState()
        }
    }

    companion object {
        const val KEY_PARAMS = "KEY_REGISTRATION_SUCCESS_PARAMS"

        /**
         * The only place that writes KEY_PARAMS; both the fragment and the view model factory read
         * it back.
         */
        fun newInstance(params: RegistrationSuccessParams) = RegistrationSuccessFragment().apply {
            arguments = bundleOf(KEY_PARAMS to params)
        }
    }
}
