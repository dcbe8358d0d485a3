/*
 * Runs a two-step PIN entry screen: digits from the number keyboard go into the password view, the
 * first finished entry is kept in firstPin, and the second entry must match it. On a match the
 * view model is told and a save-confirmation dialog opens. Phone binding, auth migration, biometry
 * and captcha prompts are opened in response to actions the view model emits, and each dialog's
 * answer comes back through a fragment-result request key whose listener is registered in
 * onInitView. The view model's state flow only drives the progress indicator. The viewModels
 * delegate reads the lateinit viewModelFactory, so injection must have run before viewModel is
 * first used.
 */
package org.melvorix.pin_code.impl.presentation.add_old

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ArgumentProperty
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.onexuser.data.models.SourceScreen
import databinding.FragmentPasswordAddOldBinding
import di.AddPinCodeOldDependencies
import dialogs.FragmentResults
import injection.ComponentProvider
import injection.ScreenScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import models.AddPinStateOldModel
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.utils.VibrateUtil
import org.melvorix.ui_common.viewcomponents.views.NumberItemView
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import pincode.R
import resources.AnimRes
import resources.ColorRes
import resources.StringResources

/**
 * Screen for entering a new PIN code and confirming it by entering it a second time.
 */
class AddPinCodeOldFragment : BaseFragment(R.layout.fragment_password_add_old) {

    /**
     * Request keys that pair each dialog with its result listener; the key passed when a dialog is
     * shown must equal the one its listener is registered under, or the answer is never delivered.
     */
    companion object {
        private const val REQUEST_SAVE_AUTH_DIALOG_KEY = "REQUEST_SAVE_AUTH_DIALOG_KEY"
        private const val REQUEST_AUTH_MIGRATION_DIALOG_KEY = "REQUEST_AUTH_MIGRATION_DIALOG_KEY"
        private const val REQUEST_APPLY_BIOMETRY_AUTH_DIALOG_KEY = "REQUEST_APPLY_BIOMETRY_AUTH_DIALOG_KEY"
        private const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
        private const val REQUEST_SHOW_PHONE_BINDING_DIALOG_KEY = "REQUEST_SHOW_PHONE_BINDING_DIALOG_KEY"
        private const val REQUEST_SHOW_CANCELLATION_PHONE_BINDING_DIALOG_KEY =
            "REQUEST_SHOW_CANCELLATION_PHONE_BINDING_DIALOG_KEY"

        /**
         * The source is stored through the ArgumentProperty delegate under "source_screen", and
         * initDependencies reads it back when it builds the screen's component.
         */
        fun newInstance(source: SourceScreen): AddPinCodeOldFragment =
            AddPinCodeOldFragment().also { it.sourceScreen = source }
    }

    private val viewModel: AddPinCodeOldViewModel by viewModels { viewModelFactory }
    private val binding by viewBinding(FragmentPasswordAddOldBinding::bind)

    // PIN entered on the first step; empty until the first step is finished.
    private var firstPin = ""
    /**
     * Read in initDependencies and passed into the dependency component, so it must be set (via
     * newInstance) before injection runs.
     */
    private var sourceScreen: SourceScreen by ArgumentProperty("source_screen")

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appScreensProvider: AppScreensProvider

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    override fun initDependencies() {
        // Looks up the factory registered for AddPinCodeOldDependencies on the application; if the
        // application is not a ComponentProvider, has no entry, or the entry has another type, the
        // chain yields null and an IllegalStateException is thrown.
        val dependency = (requireActivity().application as? ComponentProvider)
            ?.componentFactories()?.get(AddPinCodeOldDependencies::class.java)
            ?.get() as? AddPinCodeOldDependencies
            ?: throw IllegalStateException("Cannot create dependency ${AddPinCodeOldDependencies::class.java}")
        // Creates the component bound to this screen's scope and the source screen, then fills the
        // @Inject fields above.
        dependency.create(ScreenScope.from(this), sourceScreen).inject(this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        // Hidden until the state flow reports isLoading as true.
        binding.progress.visibility = View.GONE
        initToolbar()
        // Casts every clicked key to NumberItemView, so the keyboard must only deliver such views
        // to this listener.
        binding.numberKeyboard.setNumberClickListener { view ->
            binding.passwordView.addDigit((view as NumberItemView).number.toString())
        }
        binding.numberKeyboard.setEraseClickListener { binding.passwordView.erase() }
        // The prompt follows the current step. If the view is rebuilt while this fragment instance
        // keeps a non-empty firstPin, the confirmation prompt is shown instead of the first one.
        binding.message.setText(
            if (isFirstPinStep) {
                StringResources.add_pin_code_message
            } else {
                StringResources.add_pin_code_again
            }
        )
        initSaveAuthDialogListeners()
        initAuthMigrationDialogListener()
        initFingerPrintDialogListeners()
        initCaptchaDialogListener()
        initDialogListeners()
        initCancellationPhoneBindingDialogListeners()
    }

    override fun onObserveData() {
        // Both flows are collected only while the view is at least STARTED; collection stops below
        // that state and restarts when the view returns to it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.addPinStateFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { model -> handleAddPinStateModel(model) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.actionFlow()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { action -> handleViewModelAction(action) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The finish callback is set on every resume, and onPause clears the entered digits.
        // Example: finishing 1234 on the first step stores it and switches the prompt; finishing
        // the next entry goes to confirmPin.
        binding.passwordView.setPasswordFinishedInterface { pass ->
            if (isFirstPinStep) {
                firstPin = pass
                binding.message.setText(StringResources.add_pin_code_again)
                binding.passwordView.setFilled(true)
            } else {
                confirmPin(pass)
            }
        }
    }

    override fun onPause() {
        // Drops partially typed digits when the screen leaves the foreground. firstPin is not
        // reset, so the user resumes on whichever step they were on.
        binding.passwordView.clear()
        super.onPause()
    }

    /**
     * The step is derived from firstPin alone: the empty string means the first entry is still
     * pending.
     */
    private val isFirstPinStep: Boolean get() = firstPin.isEmpty()

    private fun confirmPin(pass: String) {
        binding.passwordView.setFilled(true)
        // On a match, the prompt and field are hidden, the view model is notified, and the user is
        // then asked whether to save. On a mismatch, firstPin is kept, so only the second entry is
        // retried (1234 then 1243 stays on confirmation with the red error text).
        if (firstPin == pass) {
            binding.message.visibility = View.INVISIBLE
            binding.passwordView.visibility = View.INVISIBLE
            viewModel.onPinConfirmed()
            showSaveAuthDialog()
        } else {
            showWrongPinError()
            binding.message.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.red_soft))
            binding.message.setText(StringResources.pin_codes_not_matches_error)
        }
    }

    private fun handleAddPinStateModel(addPinStateOldModel: AddPinStateOldModel) {
        // Only the loading flag of the state model is used here.
        binding.progress.isVisible = addPinStateOldModel.isLoading
    }

    private fun handleViewModelAction(action: AddPinCodeOldViewModel.Action) {
        when (action) {
            AddPinCodeOldViewModel.Action.ShowBindAuthenticatorPhone -> showBindAuthenticatorPhoneDialog()
            AddPinCodeOldViewModel.Action.ShowAuthMigration -> showAuthMigrationDialog()
            AddPinCodeOldViewModel.Action.ShowBiometryApplied -> showBiometryAppliedDialog()
            is AddPinCodeOldViewModel.Action.ShowCaptchaRequired -> showCaptchaDialog(action.userActionRequired)
            AddPinCodeOldViewModel.Action.Idle -> Unit
        }
        // Each non-Idle action is reported back as handled once its dialog has been opened; Idle
        // is neither shown nor acknowledged.
        if (action !is AddPinCodeOldViewModel.Action.Idle) {
            viewModel.onActionHandled()
        }
    }

    private fun initToolbar() {
        // Toolbar back is routed through the view model rather than handled by the fragment.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackPressed() }
    }

    /**
     * Its negative answer opens the cancellation dialog, and its positive answer confirms phone
     * binding (see initDialogListeners).
     */
    private fun showBindAuthenticatorPhoneDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.confirmation),
                message = getString(StringResources.authenticator_phone_alert),
                positiveButtonText = getString(StringResources.bind),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_SHOW_PHONE_BINDING_DIALOG_KEY,
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun showAuthMigrationDialog() {
        // Opened on childFragmentManager, which is the manager initAuthMigrationDialogListener
        // listens on for this key.
        appScreensProvider.showAuthMigration(
            fragmentManager = childFragmentManager,
            requestKey = REQUEST_AUTH_MIGRATION_DIALOG_KEY,
            hasNewPin = true,
        )
    }

    private fun showBiometryAppliedDialog() {
        actionDialogManager.show(
            dialogFields = DialogFields(
                title = getString(StringResources.confirmation),
                message = getString(StringResources.apply_biometrics),
                positiveButtonText = getString(StringResources.yes),
                negativeButtonText = getString(StringResources.no),
                requestKey = REQUEST_APPLY_BIOMETRY_AUTH_DIALOG_KEY,
                alertType = AlertType.SUCCESS,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    /**
     * The delegate reports back under REQUEST_CAPTCHA_CODE_DIALOG_KEY to the listener set in
     * initCaptchaDialogListener.
     */
    private fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.show(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            userActionRequired = userActionRequired,
            title = getString(StringResources.confirmation),
        )
    }

    private fun showCancellationPhoneDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.attention),
                message = getString(StringResources.confirm_cancellation_authenticator_phone_alert),
                positiveButtonText = getString(StringResources.yes),
                negativeButtonText = getString(StringResources.no),
                alertType = AlertType.INFO,
                requestKey = REQUEST_SHOW_CANCELLATION_PHONE_BINDING_DIALOG_KEY,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun initDialogListeners() {
        FragmentResults.setOnPositive(
            fragment = this,
            requestKey = REQUEST_SHOW_PHONE_BINDING_DIALOG_KEY,
        ) {
            viewModel.onPhoneBindingConfirmed()
        }
        FragmentResults.setOnNegative(
            fragment = this,
            requestKey = REQUEST_SHOW_PHONE_BINDING_DIALOG_KEY,
        ) {
            showCancellationPhoneDialog()
        }
    }

    /**
     * Answers to the cancellation question are inverted relative to the binding dialog: "yes"
     * leaves through the back path, while "no" continues with phone binding as if it had been
     * confirmed.
     */
    private fun initCancellationPhoneBindingDialogListeners() {
        FragmentResults.setOnPositive(
            fragment = this,
            requestKey = REQUEST_SHOW_CANCELLATION_PHONE_BINDING_DIALOG_KEY,
        ) {
            viewModel.onBackPressed()
        }
        FragmentResults.setOnNegative(
            fragment = this,
            requestKey = REQUEST_SHOW_CANCELLATION_PHONE_BINDING_DIALOG_KEY,
        ) {
            viewModel.onPhoneBindingConfirmed()
        }
    }

    private fun initAuthMigrationDialogListener() {
        // Any result posted under this key, whatever its bundle, leads to the back path; the key
        // check only guards against other keys reaching this lambda.
        childFragmentManager.setFragmentResultListener(REQUEST_AUTH_MIGRATION_DIALOG_KEY, this) { key, _ ->
            if (key != REQUEST_AUTH_MIGRATION_DIALOG_KEY) return@setFragmentResultListener
            viewModel.onBackPressed()
        }
    }

    private fun initSaveAuthDialogListeners() {
        FragmentResults.setOnPositive(
            fragment = this,
            requestKey = REQUEST_SAVE_AUTH_DIALOG_KEY,
        ) {
            // Passes firstPin, which at this point equals the confirmed second entry, because the
            // save dialog is only opened after a match.
            viewModel.onSaveAuthConfirmed(pin = firstPin)
        }

        FragmentResults.setOnNegative(
            fragment = this,
            requestKey = REQUEST_SAVE_AUTH_DIALOG_KEY,
        ) {
            viewModel.onSaveAuthCancelled()
        }
    }

    private fun initFingerPrintDialogListeners() {
        // The user's yes/no on the biometry prompt is forwarded as true/false to the view model.
        FragmentResults.setOnPositive(
            fragment = this,
            requestKey = REQUEST_APPLY_BIOMETRY_AUTH_DIALOG_KEY,
        ) {
            updateFingerprintEnabled(true)
        }
        FragmentResults.setOnNegative(
            fragment = this,
            requestKey = REQUEST_APPLY_BIOMETRY_AUTH_DIALOG_KEY,
        ) {
            updateFingerprintEnabled(false)
        }
    }

    private fun initCaptchaDialogListener() {
        // A cancelled captcha and a solved one are reported to the view model separately, so it
        // can decide whether to retry the pending request.
        captchaDialogDelegate.setResultListener(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            onCaptchaCanceled = { viewModel.onCaptchaCancelled() },
            validateFun = { result: UserActionCaptcha -> viewModel.onCaptchaResult(result) },
        )
    }

    private fun updateFingerprintEnabled(fingerprintEnabled: Boolean) {
        viewModel.setFingerprintEnabled(fingerprintEnabled)
    }

    private fun showSaveAuthDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.confirmation),
                message = getString(StringResources.apply_pin_code),
                positiveButtonText = getString(StringResources.ok_new),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_SAVE_AUTH_DIALOG_KEY,
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    /**
     * Gives haptic and visual feedback for a mismatch: a 500 ms vibration and the long shake
     * animation on the message text.
     */
    fun showWrongPinError() {
        VibrateUtil(requireContext()).vibrate(500L)
        val shake = AnimationUtils.loadAnimation(
            binding.message.context,
            AnimRes.shake_long
        )
        binding.message.startAnimation(shake)
    }
}
