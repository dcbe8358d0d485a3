/*
 * Runs the screen where the user types a confirmation code sent to an email address, shows a
 * resend countdown, and reports success to the caller. The fragment reads a temporary token, the
 * initial timer seconds and a result key from its arguments, builds its DI component from them and
 * injects the view model factory, dialog launcher and snackbar manager. Typing, Enter or Done, and
 * the two bottom-bar buttons all call into the view model. Four view-model flows are collected
 * while the view is started: the email text, the countdown, the confirm-button state and one-off
 * actions. Dialog answers come back through request keys registered in onCreate.
 */
package org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import arguments.ArgumentDelegate
import arguments.LongArgument
import arguments.StringArgument
import com.melvorix.onexcore.utils.TimeFormatter
import com.melvorix.onexuser.domain.models.TemporaryToken
import di.QrCheckCodeByMailComponent
import di.QrCheckCodeByMailComponentFactory
import di.QrCheckCodeByMailViewModelFactory
import injection.ComponentProvider
import injection.FragmentUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.melvorix.authqr.impl.R
import org.melvorix.authqr.impl.databinding.FragmentQrCheckCodeByMailBinding
import org.melvorix.authqr.impl.qr.presentation.confirmation.mail.check.params.QrCheckCodeByMailParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.setOnBackPressedListener
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.KeyboardUtils
import org.melvorix.ui_common.utils.WindowInsetsListener
import org.melvorix.ui_common.viewcomponents.ViewBindingDelegates
import org.melvorix.ui_common.viewmodel.core.ViewModelFactoryAdapter
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import resources.StringResources
import dialogs.FragmentResults
import emailformatting.highlightEmail

class QrCheckCodeByMailFragment :
    BaseFragment(R.layout.fragment_qr_check_code_by_mail) {
    /**
     * Set only by newInstance, then read by the component builder and returnResult.
     */
    private var temporaryToken by ArgumentDelegate<TemporaryToken>(
        "TEMPORARY_TOKEN_KEY"
    )
    /**
     * Starting timer value, passed with the token into QrCheckCodeByMailParams when the component
     * is built.
     */
    private var smsTimeSeconds by LongArgument("SMS_TIME_KEY")
    /**
     * The caller must listen under this same key on the activity's fragment manager to learn of
     * success.
     */
    private var successResultKey by StringArgument("SUCCESS_RESULT_KEY")

    /**
     * Filled by component.inject in inject(), so it has to be set before viewModel is first read,
     * because the viewModels factory lambda uses it.
     */
    @Inject
    lateinit var viewModelFactory: QrCheckCodeByMailViewModelFactory

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var snackbarManager: SnackbarManager

    private val binding
        by ViewBindingDelegates.viewBinding(this, FragmentQrCheckCodeByMailBinding::bind)

    /**
     * Built on first access, without synchronization. The application must implement
     * ComponentProvider and hold a QrCheckCodeByMailComponentFactory. If any step of that chain
     * yields null or the wrong type, error() throws IllegalStateException.
     */
    private val component: QrCheckCodeByMailComponent by lazy(LazyThreadSafetyMode.NONE) {
        val factory = (requireActivity().application as? ComponentProvider)
            ?.componentFactories()?.get(QrCheckCodeByMailComponentFactory::class.java)?.get()
            as? QrCheckCodeByMailComponentFactory
        // Reads the token and seconds here, so newInstance must have set them before inject()
        // runs.
        factory?.create(QrCheckCodeByMailParams(temporaryToken, smsTimeSeconds))
            ?: error("Cannot create dependency ${QrCheckCodeByMailComponentFactory::class.java}")
    }

    /**
     * Created on first access and kept across configuration changes; the factory lambda runs only
     * when a new instance is needed.
     */
    private val viewModel: QrCheckCodeByMailViewModel by viewModels {
        ViewModelFactoryAdapter(viewModelFactory, FragmentUtils.dependencies(this), this)
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener())
        // The toolbar arrow and the system back press both go to the view model, so the view model
        // alone decides what back does; the fragment never pops itself here.
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }

        setOnBackPressedListener { viewModel.onBackClick() }

        val editText = binding.codeInput.editText

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            // Sends the whole current text on every change, not just the edited part; a null s
            // would arrive as the string "null" through Kotlin's nullable toString.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.onCodeChanged(s.toString())
            }
        })

        // event is null when the action comes from the soft keyboard without a key event, so
        // isEnterPressed becomes false and only actionId decides.
        editText.setOnEditorActionListener { _, actionId, event ->
            val isEnterPressed = event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN
            val isDoneAction = actionId == EditorInfo.IME_ACTION_DONE

            if (isEnterPressed || isDoneAction) {
                viewModel.confirmCode()
            }
            // Returning false leaves the action unconsumed, so the default Done handling, such as
            // closing the keyboard, still runs.
            false
        }

        setupBottomBar()
    }

    /**
     * Must run before any injected field is used; it is also the first access that builds the
     * component.
     */
    override fun inject() {
        super.inject()
        component.inject(this)
    }

    /**
     * Each collector is launched in the view lifecycle scope, so a recreated view gets fresh
     * collectors and the old ones are cancelled with the old view.
     */
    override fun onObserveData() {
        super.onObserveData()

        observeUiState()
        observeTimerState()
        observeUiActionState()
        observeConfirmBtnState()
    }

    private fun observeConfirmBtnState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // STARTED makes collection stop when the screen goes below started and restart when it
            // returns.
            viewModel.confirmButtonEnabled()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { isEnabled ->
                    binding.bottomBar.setSecondButtonEnabled(isEnabled)
                }
        }
    }

    /**
     * Listeners are registered here, before any dialog can be shown. Their keys must match the
     * requestKey values in the show methods below. Interruption and token expiry both close the
     * screen, while a request error only shows a snackbar and leaves the user on the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FragmentResults.onDialogResult(this, "REQUEST_PROCESS_INTERRUPTION_KEY") {
            viewModel.closeScreen()
        }

        FragmentResults.onDialogResult(this, "REQUEST_TOKEN_EXPIRED_KEY") {
            viewModel.closeScreen()
        }

        FragmentResults.onDialogResult(this, "REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                SnackbarModel(
                    SnackBarType.Error,
                    getString(StringResources.network_error)
                ),
                this@QrCheckCodeByMailFragment
            )
        }
    }

    override fun onPause() {
        // Switching to ADJUST_PAN on pause keeps the resize mode set in onResume from staying on
        // the shared activity window after this screen leaves.
        KeyboardUtils.hideKeyboard(this)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    override fun onResume() {
        // Resize the window for the keyboard on Android 10 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        super.onResume()
    }

    private fun observeUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    val email = state.email
                    // The email is inserted into the localized sentence, then the same email
                    // substring is highlighted within it.
                    val rawText = getString(StringResources.conf_code_has_been_sent_to_email, email)
                    binding.tvConfirmationText.text = highlightEmail(email, rawText)
                }
        }
    }

    /**
     * One-off events from the view model, each handed to a helper below; the when covers every
     * UiActionState subtype.
     */
    private fun observeUiActionState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiActionState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { action ->
                    when (action) {
                        is QrCheckCodeByMailViewModel.UiActionState.ShowSnackbar -> {
                            snackbarManager.show(
                                SnackbarModel(
                                    SnackBarType.Error,
                                    action.message
                                ),
                                this@QrCheckCodeByMailFragment
                            )
                        }
                        is QrCheckCodeByMailViewModel.UiActionState.ReturnResult -> returnResult()
                        is QrCheckCodeByMailViewModel.UiActionState.ShowTokenExpiredDialog -> {
                            // The OK button answers under REQUEST_TOKEN_EXPIRED_KEY, which
                            // onCreate turns into closeScreen.
                            showTokenExpiredDialog(action.message)
                        }
                        is QrCheckCodeByMailViewModel.UiActionState.ShowRequestErrorDialog -> {
                            showRequestErrorDialog()
                        }
                        is QrCheckCodeByMailViewModel.UiActionState.ShowErrorDialog -> {
                            showErrorDialog(action.message)
                        }
                        is QrCheckCodeByMailViewModel.UiActionState.ShowErrorText -> {
                            showErrorText(action.message)
                        }
                        is QrCheckCodeByMailViewModel.UiActionState.ShowCancelDialog -> showCancelDialog()
                        is QrCheckCodeByMailViewModel.UiActionState.Progress -> showProgress(action.isLoading)
                        is QrCheckCodeByMailViewModel.UiActionState.ClearError -> clearErrorText()
                        is QrCheckCodeByMailViewModel.UiActionState.HideKeyboard -> {
                            KeyboardUtils.hideKeyboard(this@QrCheckCodeByMailFragment)
                        }
                    }
                }
        }
    }

    /**
     * Tick shows the countdown and sets the resend button's visibility. Finished only hides the
     * text, so the button keeps the visibility from the last Tick. Idle hides the text and sets
     * the button from its own state.
     */
    private fun observeTimerState() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.timerState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is QrCheckCodeByMailViewModel.TimerState.Tick -> {
                            binding.tvResendMail.visibility = View.VISIBLE

                            // The same formatted value is put into the string and then
                            // highlighted, so highlight can find it in rawText.
                            val timerFormatted = TimeFormatter.formatTime(state.secondsLeft)
                            val rawText = getString(
                                StringResources.restore_password_confirm_timer,
                                timerFormatted
                            )
                            binding.tvResendMail.text = highlightEmail(timerFormatted, rawText)

                            // The first bottom-bar button is the resend action wired in
                            // setupBottomBar.
                            binding.bottomBar.setFirstButtonVisibility(state.firstButtonVisible)
                        }

                        is QrCheckCodeByMailViewModel.TimerState.Finished -> {
                            binding.tvResendMail.visibility = View.GONE
                        }

                        is QrCheckCodeByMailViewModel.TimerState.Idle -> {
                            binding.tvResendMail.visibility = View.GONE
                            binding.bottomBar.setFirstButtonVisibility(state.firstButtonVisible)
                        }
                    }
                }
        }
    }

    /**
     * First button resends and second confirms; the second's enabled state comes from
     * observeConfirmBtnState, and its visibility stays as laid out.
     */
    private fun setupBottomBar() = with(binding.bottomBar) {
        setSecondButtonClickListener { viewModel.confirmCode() }
        setFirstButtonClickListener { viewModel.resendCode() }
    }

    private fun showProgress(isLoading: Boolean) = with(binding.progress) {
        // GONE also removes the indicator from layout, not only from view.
        visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    private fun showErrorText(message: String) {
        binding.codeInput.setErrorText(message)
    }

    private fun clearErrorText() {
        // An empty string is what clears the input's error text.
        binding.codeInput.setErrorText("")
    }

    private fun returnResult() {
        // Uses the activity's fragment manager, not the parent's, so the listener can sit anywhere
        // in the activity. The bundle is empty, so the key alone signals success.
        requireActivity().supportFragmentManager.setFragmentResult(
            successResultKey, bundleOf()
        )
        // Called after the result is set, so the result is already posted when the screen closes.
        viewModel.closeScreen()
    }

    /**
     * The positive interrupt button answers under REQUEST_PROCESS_INTERRUPTION_KEY and closes the
     * screen; the negative button just dismisses.
     */
    private fun showCancelDialog() {
        val model = DialogFields(
            title = getString(StringResources.caution),
            message = getString(StringResources.close_the_activation_process_new),
            positiveButtonText = getString(StringResources.interrupt),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = "REQUEST_PROCESS_INTERRUPTION_KEY",
            alertType = AlertType.INFO
        )
        actionDialogManager.showWithTag(model, childFragmentManager)
    }

    private fun showTokenExpiredDialog(message: String) {
        val model = DialogFields(
            title = getString(StringResources.error),
            message = message,
            positiveButtonText = getString(StringResources.ok_new),
            requestKey = "REQUEST_TOKEN_EXPIRED_KEY",
            alertType = AlertType.WARNING
        )
        actionDialogManager.showWithTag(model, childFragmentManager)
    }

    /**
     * It has no requestKey, so no handler in onCreate runs and the screen stays open after OK.
     */
    private fun showErrorDialog(message: String) {
        val model = DialogFields(
            title = getString(StringResources.error),
            message = message,
            positiveButtonText = getString(StringResources.ok_new),
            alertType = AlertType.WARNING
        )
        actionDialogManager.showWithTag(model, childFragmentManager)
    }

    /**
     * Its OK answers under REQUEST_REQUEST_ERROR_KEY, which shows the network-error snackbar.
     */
    private fun showRequestErrorDialog() {
        val model = DialogFields(
            title = getString(StringResources.error),
            message = getString(StringResources.request_error),
            positiveButtonText = getString(StringResources.ok_new),
            requestKey = "REQUEST_REQUEST_ERROR_KEY",
            alertType = AlertType.INFO
        )
        actionDialogManager.showWithTag(model, childFragmentManager)
    }

    companion object {
        /**
         * Use this to create the fragment, because the component and returnResult need all three
         * values set before the fragment is attached.
         */
        fun newInstance(
            temporaryToken: TemporaryToken,
            smsTimeSeconds: Long,
            successResultKey: String
        ): Fragment =
            QrCheckCodeByMailFragment().apply {
                this.temporaryToken = temporaryToken
                this.smsTimeSeconds = smsTimeSeconds
                this.successResultKey = successResultKey
            }

    }
}
