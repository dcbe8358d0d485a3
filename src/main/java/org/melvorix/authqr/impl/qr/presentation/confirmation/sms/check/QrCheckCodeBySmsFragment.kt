/*
 * Runs the screen where the user types a confirmation code sent by SMS or voice call to finish a
 * QR activation, and passes user input and dialog results to the view model. newInstance stores
 * the token, timer seconds, activation type and result key as arguments. The lazily built
 * component reads those arguments, so they must be set before inject runs. The view model's flows
 * drive the message, countdown, confirm button and one-shot actions, and are collected only while
 * the view is at least STARTED. Dialogs carry request keys that route their results back to the
 * view model.
 */
package org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import arguments.ArgumentDelegate
import arguments.LongArgument
import arguments.StringArgument
import com.melvorix.onexcore.utils.TimeFormatter
import com.melvorix.onexuser.domain.models.TemporaryToken
import di.ComponentProvider
import di.resolveOwner
import dialogs.setDialogResultListener
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import org.melvorix.authqr.impl.R
import org.melvorix.authqr.impl.databinding.FragmentQrCheckCodeBySmsBinding
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params.QrActivationType
import org.melvorix.authqr.impl.qr.presentation.confirmation.sms.check.params.QrCheckCodeBySmsParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.onBackPressed
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.InsetsListener
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.SnackBarType as SnackbarType
import qrcomponent.QrCheckCodeBySmsComponent
import qrcomponent.QrCheckCodeBySmsComponentFactory
import qrcomponent.QrCheckCodeBySmsViewModelFactory
import emailformatting.highlightEmail as highlightText

internal class QrCheckCodeBySmsFragment : BaseFragment(R.layout.fragment_qr_check_code_by_sms) {

    @Inject
    internal lateinit var viewModelFactory: QrCheckCodeBySmsViewModelFactory

    @Inject
    internal lateinit var actionDialogManager: DialogLauncher

    @Inject
    internal lateinit var snackbarManager: SnackbarManager

    /**
     * These four values live in the fragment arguments under the given keys. newInstance sets
     * them, and the component reads the first three when it is first built.
     */
    private var temporaryToken: TemporaryToken by ArgumentDelegate("TEMPORARY_TOKEN_KEY")
    private var smsTimeSeconds: Long by LongArgument("SMS_TIME_KEY")
    private var activationType: QrActivationType by ArgumentDelegate("ACTIVATION_TYPE_KEY")
    /**
     * Used as the fragment-result key on the activity's fragment manager when the code is
     * accepted.
     */
    private var successResultKey: String by StringArgument("SUCCESS_RESULT_KEY")

    /**
     * The first access to component happens here, which reads the argument delegates. Injection
     * must finish before viewModel is touched, because its factory lambda reads the lateinit
     * viewModelFactory.
     */
    override fun inject() {
        super.inject()
        component.inject(this)
    }

    /**
     * Each flow is collected on its own. The ordering here has no effect on which update reaches
     * the view first.
     */
    override fun observeData() {
        super.observeData()
        observeUiState()
        observeTimerState()
        observeUiActionState()
        observeConfirmBtnState()
    }

    // The component factory is looked up among the factories registered by the application.
    private val component: QrCheckCodeBySmsComponent by lazy(LazyThreadSafetyMode.NONE) {
        // requireActivity throws if the fragment is not attached, so the component can only be
        // built after attachment.
        val application: Application = requireActivity().application
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The registry is keyed by the factory class. A missing entry gives null, which fails
            // the type check below and ends in the error.
            val factory = componentProvider.componentFactories()[QrCheckCodeBySmsComponentFactory::class.java]?.get()
            if (factory is QrCheckCodeBySmsComponentFactory) {
                return@lazy factory.create(
                    QrCheckCodeBySmsParams(
                        temporaryToken = temporaryToken,
                        smsTimeSeconds = smsTimeSeconds,
                        activationType = activationType
                    )
                )
            }
        }
        // Throws IllegalStateException when the application is not a ComponentProvider or has no
        // matching factory registered.
        error("Cannot create dependency ${QrCheckCodeBySmsComponentFactory::class.java}")
    }

    /**
     * The view model is scoped to this fragment. The injected factory is wrapped together with the
     * resolved owner and this fragment as the saved-state owner.
     */
    private val viewModel: QrCheckCodeBySmsViewModel by viewModels {
        ViewModelFactory(viewModelFactory, resolveOwner(this), this)
    }

    /**
     * Valid only while the view exists, so it is used only from view callbacks and collectors tied
     * to viewLifecycleOwner.
     */
    private val binding: FragmentQrCheckCodeBySmsBinding by viewBinding(FragmentQrCheckCodeBySmsBinding::bind)

    private fun observeUiState() {
        viewModel.uiState.observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { qrCheckCodeBySmsUiModel ->
            val messageRes = when (qrCheckCodeBySmsUiModel.activationType) {
                QrActivationType.SMS -> R.string.send_sms_for_confirm_new
                QrActivationType.VOICE_SMS -> R.string.send_voice_sms_for_confirm_new
            }
            with(binding) {
                // The phone number is substituted into the message text and then highlighted
                // within the resulting text.
                tvMessage.text = highlightText(
                    qrCheckCodeBySmsUiModel.phone,
                    getString(
                        messageRes,
                        qrCheckCodeBySmsUiModel.phone,
                    )
                )
            }
        }
    }

    private fun observeConfirmBtnState() {
        viewModel.confirmButtonEnabled.observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) {
            // The third bottom-bar button is the confirm action (see onThirdButtonClick), so its
            // enabled state follows the view model's validation.
            binding.bottomBar.setThirdButtonEnabled(it)
        }
    }

    private fun observeTimerState() {
        viewModel.timerState.observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { state ->
            when (state) {
                is QrCheckCodeBySmsViewModel.TimerState.Hidden ->
                    binding.tvResendSms.visibility = View.GONE

                is QrCheckCodeBySmsViewModel.TimerState.Active -> {
                    binding.tvResendSms.visibility = View.VISIBLE
                    // The remaining seconds are formatted once and reused. That formatted text is
                    // both inserted into the timer sentence and highlighted inside it.
                    val formattedActiveTimeLeft = TimeFormatter.formatTime(state.seconds)
                    val formattedActiveTime = getString(
                        R.string.restore_password_confirm_timer,
                        formattedActiveTimeLeft
                    )
                    binding.tvResendSms.text = highlightText(
                        formattedActiveTimeLeft,
                        formattedActiveTime
                    )
                    // While the countdown runs, the first two buttons are hidden, so the user
                    // cannot act on them until the timer reaches Finished.
                    binding.bottomBar.setFirstButtonVisibility(false)
                    binding.bottomBar.setSecondButtonVisibility(false)
                }

                is QrCheckCodeBySmsViewModel.TimerState.Finished -> {
                    // Finished hides the countdown and shows the first two buttons again. Hidden
                    // only hides the countdown and leaves the button visibility as it was.
                    binding.tvResendSms.visibility = View.GONE
                    binding.bottomBar.setFirstButtonVisibility(true)
                    binding.bottomBar.setSecondButtonVisibility(true)
                }
            }
        }
    }

    private fun observeUiActionState() {
        // Routes each one-shot action from the view model to a view operation. Network errors
        // become a snackbar, and the various error cases become dialogs with or without request
        // keys.
        viewModel.uiActionState.observeWithLifecycle(
            viewLifecycleOwner,
            Lifecycle.State.STARTED
        ) { event ->
            when (event) {
                is QrCheckCodeBySmsViewModel.UiAction.Loading -> showProgress(event.loading)
                is QrCheckCodeBySmsViewModel.UiAction.ShowErrorText -> showErrorText(event.text)
                is QrCheckCodeBySmsViewModel.UiAction.ClearError -> clearErrorText()
                is QrCheckCodeBySmsViewModel.UiAction.SendResult -> initFragmentResult()
                is QrCheckCodeBySmsViewModel.UiAction.ShowNetworkError ->
                    snackbarManager.showSnackbar(
                    SnackbarModel(SnackbarType.Error, event.message),
                    this
                )
                is QrCheckCodeBySmsViewModel.UiAction.ShowVoiceSmsDialog -> showVoiceSmsConfirmationDialog()
                is QrCheckCodeBySmsViewModel.UiAction.ShowInterruptionDialog -> showInterruptionDialog()
                is QrCheckCodeBySmsViewModel.UiAction.ShowErrorDialog -> showErrorDialog(event.message)
                is QrCheckCodeBySmsViewModel.UiAction.ShowTokenExpiredDialog -> showTokenExpiredDialog(event.message)
                is QrCheckCodeBySmsViewModel.UiAction.ShowRequestErrorDialog -> showRequestErrorDialog()
                is QrCheckCodeBySmsViewModel.UiAction.HideKeyboard -> hideKeyboard()
            }
        }
    }

    /**
     * These three dialog listeners are registered once per fragment instance in onCreate. The
     * request-error listener, by contrast, is registered in onInitView each time the view is set
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupVoiceSmsListener()
        setupExpiredTokenListener()
        setupExitWarningListener()
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // Hands window insets to the shared listener so the content is laid out around the system
        // bars and keyboard.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener())
        with(binding) {
            toolbar.setNavigationOnClickListener(::onNavigationClick)
            // System back and the toolbar arrow both call onBackClick, so the view model alone
            // decides how leaving is handled.
            onBackPressed {
                viewModel.onBackClick()
            }
            // Every edit passes the whole current text to the view model, which derives the error
            // state and confirm-button state from it.
            textField.editText.addTextChangedListener(
                onTextChanged = { text, _, _, _ -> viewModel.onCodeChanged(text.toString()) },
                afterTextChanged = {}
            )
            textField.editText.setOnEditorActionListener(::onEditorAction)

            setupBottomBar()
        }

        // When the request-error dialog reports a result, a generic network-error snackbar is
        // shown on this fragment.
        setDialogResultListener(REQUEST_REQUEST_ERROR_KEY) {
            snackbarManager.showSnackbar(
                SnackbarModel(
                    SnackbarType.Error,
                    getString(R.string.network_error),
                ),
                this
            )
        }
    }

    private fun onNavigationClick(view: View) {
        viewModel.onBackClick()
    }

    /**
     * Either an Enter key event or the IME Done action triggers confirmation. Returning false
     * leaves the event unconsumed, so default editor handling still runs.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        val isEnterDown = (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
        if (isEnterDown || actionId == EditorInfo.IME_ACTION_DONE) {
            viewModel.onConfirmClick()
        }
        return false
    }

    private fun showProgress(loading: Boolean) = with(binding) {
        progress.isVisible = loading
    }

    /**
     * The success result is posted with an empty bundle on the activity's fragment manager under
     * the caller's key, before the view model is told to finish.
     */
    private fun initFragmentResult() {
        requireActivity().supportFragmentManager.setFragmentResult(successResultKey, bundleOf())
        viewModel.onFinishRequested()
    }

    /**
     * All dialogs are shown through childFragmentManager. Their request keys match the listeners
     * registered in this fragment.
     */
    private fun showInterruptionDialog() {
        actionDialogManager.showAlertDialog(
            fields = DialogFields(
                title = getString(R.string.caution),
                message = getString(R.string.close_the_activation_process_new),
                negativeButtonText = getString(R.string.interrupt),
                positiveButtonText = getString(R.string.cancel),
                alertType = AlertType.INFO,
                requestKey = REQUEST_PROCESS_INTERRUPTION_KEY
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showVoiceSmsConfirmationDialog() {
        actionDialogManager.showAlertDialog(
            fields = DialogFields(
                title = getString(R.string.caution),
                message = getString(R.string.voice_voice_description),
                negativeButtonText = getString(R.string.ok_new),
                positiveButtonText = getString(R.string.cancel),
                alertType = AlertType.INFO,
                requestKey = REQUEST_VOICE_SMS_CONFIRMATION_KEY
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showTokenExpiredDialog(message: String) {
        actionDialogManager.showAlertDialog(
            fields = DialogFields(
                title = getString(R.string.error),
                message = message,
                negativeButtonText = getString(R.string.ok_new),
                alertType = AlertType.WARNING,
                requestKey = REQUEST_TOKEN_EXPIRED_KEY
            ),
            fragmentManager = childFragmentManager
        )
    }

    /**
     * No request key is given, so closing this dialog triggers no listener here.
     */
    private fun showErrorDialog(message: String) {
        actionDialogManager.showAlertDialog(
            fields = DialogFields(
                title = getString(R.string.error),
                message = message,
                negativeButtonText = getString(R.string.ok_new),
                alertType = AlertType.WARNING
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showRequestErrorDialog() {
        actionDialogManager.showAlertDialog(
            fields = DialogFields(
                title = getString(R.string.error),
                message = getString(R.string.request_error),
                negativeButtonText = getString(R.string.ok_new),
                alertType = AlertType.INFO,
                requestKey = REQUEST_REQUEST_ERROR_KEY
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showErrorText(message: String) {
        binding.textField.setErrorText(message)
    }

    private fun clearErrorText() {
        // Passing an empty string is how the error shown on the text field is cleared.
        binding.textField.setErrorText("")
    }

    /**
     * The first and second buttons go to the view model's own handlers, and the third confirms the
     * entered code.
     */
    private fun setupBottomBar() {
        binding.bottomBar.apply {
            setFirstButtonClickListener(::onFirstButtonClick)
            setSecondButtonClickListener(::onSecondButtonClick)
            setThirdButtonClickListener(::onThirdButtonClick)
        }
    }

    private fun onFirstButtonClick(view: View) {
        viewModel.onFirstButtonClick()
    }

    private fun onSecondButtonClick(view: View) {
        viewModel.onSecondButtonClick()
    }

    private fun onThirdButtonClick(view: View) {
        viewModel.onConfirmClick()
    }

    private fun setupExitWarningListener() {
        // Interrupting the activation ends the flow in the same way as an expired token.
        setDialogResultListener(REQUEST_PROCESS_INTERRUPTION_KEY) {
            viewModel.onFinishRequested()
        }
    }

    private fun setupVoiceSmsListener() {
        setDialogResultListener(REQUEST_VOICE_SMS_CONFIRMATION_KEY) {
            // A result from the voice-call confirmation dialog tells the view model to proceed
            // with the voice option.
            viewModel.onVoiceSmsConfirmed()
        }
    }

    private fun setupExpiredTokenListener() {
        setDialogResultListener(REQUEST_TOKEN_EXPIRED_KEY) {
            viewModel.onFinishRequested()
        }
    }

    override fun onResume() {
        // On API 29 and lower, the window is switched to resize mode while this screen is resumed,
        // so the keyboard resizes the layout.
        if (Build.VERSION.SDK_INT <= 29) {
            requireActivity().window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onResume()
    }

    override fun onPause() {
        // The keyboard is hidden and pan mode restored on every pause, whatever the API level, so
        // the next screen does not inherit resize mode.
        hideKeyboard()
        requireActivity().window.setSoftInputMode(SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    companion object {
        /**
         * Request keys link each dialog to its result listener. Each key is used by exactly one
         * dialog.
         */
        private const val REQUEST_PROCESS_INTERRUPTION_KEY = "REQUEST_PROCESS_INTERRUPTION_KEY"
        private const val REQUEST_VOICE_SMS_CONFIRMATION_KEY = "REQUEST_VOICE_SMS_CONFIRMATION_KEY"
        private const val REQUEST_TOKEN_EXPIRED_KEY = "REQUEST_TOKEN_EXPIRED_KEY"
        private const val REQUEST_REQUEST_ERROR_KEY = "REQUEST_REQUEST_ERROR_KEY"

        /**
         * This is the way to create the fragment. It fills every argument the component and
         * initFragmentResult read, and a fragment built without it lacks them.
         */
        fun newInstance(
            temporaryToken: TemporaryToken,
            smsTimeSeconds: Long,
            activationType: QrActivationType,
            successResultKey: String
        ): Fragment = QrCheckCodeBySmsFragment().apply {
            this.temporaryToken = temporaryToken
            this.smsTimeSeconds = smsTimeSeconds
            this.activationType = activationType
            this.successResultKey = successResultKey
        }
    }

}
