/*
 * Shows the screen where the user types an SMS code for the operation passed at creation, and
 * renders a CheckSmsCodeViewModel onto it. The operation is kept in the fragment arguments, builds
 * the DI component, and sets the bottom bar layout: with voice SMS the third button submits the
 * code, otherwise the second does. User input goes one way into the view model, while three
 * lifecycle-bound collectors bring back view state, timer state and one-off events. Dialogs open
 * in the child fragment manager, and their results return through listeners registered in
 * onCreate, which call back into the view model.
 */
package com.melvorix.security.impl.presentation.phone.confirm.check

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import bundles.BundleParcelable
import captcha.CaptchaDialogDelegate
import com.melvorix.onexuser.data.models.sms.CupisVerificationState
import components.ComponentProvider
import components.requireComponentReference
import databinding.FragmentCheckSmsCodeBinding
import di.CheckSmsCodeComponent
import di.CheckSmsCodeComponentFactory
import dialogs.setActionDialogResultListener
import formatting.TimerFormatter
import javax.inject.Inject
import kotlinx.coroutines.launch
import layouts.LayoutRes
import org.melvorix.registration.api.presentation.RegistrationSuccessParams
import org.melvorix.security.api.presentation.phone.confirm.CheckSmsCodeOperation
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.doOnBackPressed
import org.melvorix.ui_common.router.AppScreensProvider
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.WindowInsetsListener
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.setDebouncedOnClickListener
import registration.RegistrationSuccessDialogFactory
import settings.SettingsScreenProvider
import strings.StringResources
import uikitresources.DimenRes
import uikitresources.DrawableRes
import uikitresources.StyleRes

/**
 * Screen for entering an SMS code; create it through newInstance so that the operation argument is
 * present before the component, the view model or the buttons read it.
 */
class CheckSmsCodeFragment : BaseFragment(LayoutRes.fragment_check_sms_code) {

    @Inject
    lateinit var settingsScreenProvider: SettingsScreenProvider

    @Inject
    lateinit var appScreensProvider: AppScreensProvider

    @Inject
    lateinit var actionDialogManager: DialogLauncher

    @Inject
    lateinit var registrationSuccessDialogFactory: RegistrationSuccessDialogFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    private val binding by viewBinding(FragmentCheckSmsCodeBinding::bind)

    /**
     * Stored in the fragment arguments under this key, so it survives recreation; reading it
     * before newInstance has set it fails.
     */
    private var type: CheckSmsCodeOperation by BundleParcelable("CONFIRM_PHONE_BY_SMS_FRAGMENT_TYPE_KEY")

    /**
     * Built on first access with no synchronization, so it must be touched from the main thread
     * only; inject and the view model factory both go through it, and the same instance serves
     * both.
     */
    private val component: CheckSmsCodeComponent by lazy(LazyThreadSafetyMode.NONE) {
        val dependencies = requireActivity().application as? ComponentProvider
        // Looks up the factory registered for this component on the application; if the
        // application is not a ComponentProvider or holds no such factory, the chain yields null
        // and the line below throws.
        val factory = dependencies?.componentFactories()?.get(CheckSmsCodeComponentFactory::class.java)
        (factory?.get() as? CheckSmsCodeComponentFactory)?.create(requireComponentReference(), type)
            ?: throw IllegalStateException("Cannot create dependency ${CheckSmsCodeComponentFactory::class.java}")
    }

    /**
     * The factory wraps the component's factory with this fragment as the saved-state owner, so
     * the view model can read saved state and the arguments.
     */
    private val viewModel: CheckSmsCodeViewModel by viewModels(
        factoryProducer = { SavedStateViewModelFactory(component.viewModelFactory(), this) }
    )

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // Applies system window insets to the root view so the content is not drawn under system
        // bars.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, WindowInsetsListener())

        with(binding) {
            // Toolbar back and system back both go to onNavigationClick, so the view model alone
            // decides what leaving the screen means.
            toolbar.setNavigationOnClickListener { viewModel.onNavigationClick() }
            doOnBackPressed { viewModel.onNavigationClick() }
            // Every text change is forwarded as it happens; afterTextChanged is given an empty
            // body so only onTextChanged does work.
            smsCodeField.editText.addTextChangedListener(
                afterTextChanged = {},
                onTextChanged = { text, _, _, _ -> viewModel.onCodeChanged(text) }
            )
            // The debounced listener ignores rapid repeat taps, so a double tap opens the
            // consultant dialog once.
            tvCantGetCode.setDebouncedOnClickListener { showConsultantDialog() }
        }
        // Buttons must be laid out before listeners are attached, because in the alias 19 case
        // updateButtons attaches the third button's own listener.
        updateButtons()
        setButtonListeners()
    }

    override fun inject() {
        super.inject()

        // Runs the component's injection, filling the lateinit fields above; until then touching
        // them throws.
        component.inject(this)
    }

    override fun onObserveData() {
        super.onObserveData()
        // Each of the three flows is collected in its own coroutine tied to the view lifecycle;
        // flowWithLifecycle stops collection below STARTED and restarts it on return, so the view
        // is never updated while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.viewState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    binding.textViewDisableSpam.isVisible = state.isDisableSpamVisible
                    binding.tvCantGetCode.isVisible = state.isCantGetCodeVisible
                    binding.tvDescription.text = TimerFormatter.format(
                        timerUntil = state.timerText,
                        stringRes = state.timerTextRes,
                        resources = resources,
                    )
                    binding.toolbar.title = state.title
                    // Text of the code-submitting button comes from the state each time,
                    // overriding any text set in updateButtons.
                    setResendButtonText(state.resendTextRes)
                    binding.progress.isVisible = state.isLoading

                    // Same button split as in updateButtons: the third button submits the code
                    // when voice SMS exists, the second otherwise, and only that one follows
                    // isButtonEnabled.
                    if (type.hasVoiceSMS) {
                        binding.bottomBar.setThirdButtonEnabled(state.isButtonEnabled)
                    } else {
                        binding.bottomBar.setSecondButtonEnabled(state.isButtonEnabled)
                    }
                }
        }

        // Timer updates have their own stream, so resend text and button visibility change without
        // re-rendering the whole view state.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.timerState
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { timer ->
                    applyTimerState(timer)
                }
        }

        // One-off events from the view model; each branch below maps one event type to a single UI
        // action.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is CheckSmsCodeViewModel.Event.Snackbar -> {
                            snackbarManager.show(
                                model = SnackbarModel(
                                    type = SnackBarType.SnackBarTypeOne,
                                    title = event.message,
                                ),
                                fragment = this@CheckSmsCodeFragment,
                            )
                        }

                        is CheckSmsCodeViewModel.Event.SendResult -> {
                            // Hands a result to the parent screen and then acknowledges it to the
                            // view model.
                            sendResult(event)
                        }

                        is CheckSmsCodeViewModel.Event.ShowError -> {
                            showErrorText(
                                text = event.message,
                                imageTintRes = event.iconTintResId,
                            )
                        }

                        is CheckSmsCodeViewModel.Event.CupisState -> {
                            handleCupisState(event.state)
                        }

                        is CheckSmsCodeViewModel.Event.TokenExpired -> {
                            showTokenExpiredDialog(event.message)
                        }

                        is CheckSmsCodeViewModel.Event.RegistrationSuccess -> {
                            showRegistrationSuccess(event.params)
                        }

                        CheckSmsCodeViewModel.Event.VoiceSms -> {
                            showVoiceSmsDialog()
                        }

                        is CheckSmsCodeViewModel.Event.LogoutDialog -> {
                            showLogoutDialog()
                        }

                        is CheckSmsCodeViewModel.Event.Interruption -> {
                            showInterruptionDialog()
                        }

                        is CheckSmsCodeViewModel.Event.RequestError -> {
                            showRequestErrorDialog()
                        }

                        is CheckSmsCodeViewModel.Event.HideKeyboard -> {
                            hideKeyboard()
                        }

                        is CheckSmsCodeViewModel.Event.SetCode -> {
                            // Writing the code into the field also fires the text listener above,
                            // so the view model sees it through onCodeChanged.
                            binding.smsCodeField.setText(event.text)
                        }

                        is CheckSmsCodeViewModel.Event.ShowCaptcha -> {
                            captchaDialogDelegate.showCaptchaDialog(
                                fragment = this@CheckSmsCodeFragment,
                                requestKey = REQUEST_CAPTCHA_KEY,
                                userActionRequired = event.captcha,
                                title = getString(StringResources.phone_confirmation),
                            )
                        }
                    }
                }
        }
    }

    /**
     * Dialog result listeners are registered here, before any view exists, so results arriving
     * after recreation still reach a listener; each key matches the requestKey of one dialog shown
     * below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Confirming the interruption dialog and the token-expired dialog both end in the same
        // logout call.
        setActionDialogResultListener("REQUEST_PROCESS_INTERRUPTION_KEY") {
            viewModel.onLogoutConfirmed()
        }

        setActionDialogResultListener("REQUEST_TOKEN_EXPIRED_KEY") {
            viewModel.onLogoutConfirmed()
        }

        setActionDialogResultListener("REQUEST_CONSULTANT_KEY") {
            viewModel.onConsultantConfirmed()
        }

        setActionDialogResultListener("REQUEST_VOICE_SMS_CONFIRMATION_KEY") {
            viewModel.onVoiceSmsConfirmed()
        }

        captchaDialogDelegate.registerCaptchaListener(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_KEY,
            onCancel = {},
            onResult = { viewModel.onCaptchaResult(it) },
        )

        // Acknowledging the request error dialog only shows a network error snackbar; the view
        // model is not told.
        setActionDialogResultListener("REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                model = SnackbarModel(
                    type = SnackBarType.SnackBarTypeThree,
                    title = getString(StringResources.network_error),
                ),
                fragment = this@CheckSmsCodeFragment,
            )
        }
    }

    /**
     * Hides the keyboard for whatever view holds focus in the activity, if it has a window token,
     * before the screen goes to the background.
     */
    override fun onPause() {
        activity?.currentFocus?.let {
            it.windowToken?.let { token ->
                (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    token,
                    0
                )
            }
        }
        // Switches the activity window to pan mode on leaving, undoing the resize mode that
        // onResume may have set.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        super.onPause()
    }

    override fun onResume() {
        when {
            // Only on Android 10 (API 29) and below is the window put into resize mode, so the
            // layout shrinks for the keyboard and the bottom bar stays visible.
            Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q -> {
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
        super.onResume()
    }

    /**
     * Sets the initial look of the bottom bar from the operation; the enabled checks read the
     * current field text, so an empty field starts with the submit button disabled.
     */
    private fun updateButtons() {
        with(binding.bottomBar) {
            with(type) {
                when {
                    // Voice SMS layout: first button resends by voice, second resends by SMS,
                    // third submits the code and is shown.
                    hasVoiceSMS -> {
                        setSecondButtonStyle(StyleRes.Widgets_Button_Large_Secondary)
                        setThirdButtonEnabled(!binding.smsCodeField.editText.text.isNullOrEmpty())
                        setThirdButtonText(getString(StringResources.activate))
                        setSecondButtonText(getString(StringResources.sms_code_resend_title))
                        setFirstButtonText(getString(StringResources.sms_voice_resend_title))
                        setThirdButtonVisibility(true)
                    }

                    // Alias 19 shows the third button as a secondary button that calls
                    // onActivateClick, while the second button keeps the submit role; this branch
                    // is checked only when voice SMS is absent.
                    confirmTypeAlias == 19 -> {
                        setSecondButtonEnabled(!binding.smsCodeField.editText.text.isNullOrEmpty())
                        setThirdButtonStyle(StyleRes.Widgets_Button_Large_Secondary)
                        setThirdButtonVisibility(true)
                        setThirdButtonClickListener { viewModel.onActivateClick() }
                    }

                    else -> {
                        // Default layout has no third button; the second button submits the code.
                        setSecondButtonEnabled(!binding.smsCodeField.editText.text.isNullOrEmpty())
                        setThirdButtonVisibility(false)
                    }
                }
            }
        }
    }

    /**
     * Pairs with updateButtons and must use the same hasVoiceSMS split, or a button's label and
     * its action would not match.
     */
    private fun setButtonListeners() {
        with(binding.bottomBar) {
            when {
                type.hasVoiceSMS -> {
                    setFirstButtonClickListener { viewModel.onFirstButtonClick() }
                    setSecondButtonClickListener {
                        // The tag passed is the simple class name of this, the innermost receiver
                        // in scope, not the fragment's name.
                        viewModel.onButtonClick(this.javaClass.simpleName)
                    }
                    setThirdButtonClickListener {
                        // The submit action sends the field text as it is when tapped, so an empty
                        // field sends an empty string if the button was enabled.
                        viewModel.onResendClick(
                            buttonTag = this.javaClass.simpleName,
                            code = binding.smsCodeField.editText.text.toString(),
                        )
                    }
                }

                else -> {
                    // Without voice SMS the roles shift by one: second button submits the code and
                    // first button calls onButtonClick.
                    setSecondButtonClickListener {
                        viewModel.onResendClick(
                            buttonTag = this.javaClass.simpleName,
                            code = binding.smsCodeField.editText.text.toString(),
                        )
                    }
                    setFirstButtonClickListener {
                        viewModel.onButtonClick(this.javaClass.simpleName)
                    }
                }
            }
        }
    }

    /**
     * Active shows the resend countdown text; Inactive hides it; both take button visibility from
     * the state.
     */
    private fun applyTimerState(state: CheckSmsCodeViewModel.TimerState) {
        when (state) {
            is CheckSmsCodeViewModel.TimerState.Active -> {
                binding.tvResendSms.isVisible = true
                binding.tvResendSms.text = state.text
                binding.bottomBar.setFirstButtonVisibility(state.firstButtonVisible)
                binding.bottomBar.setSecondButtonVisibility(state.secondButtonVisible)
            }

            is CheckSmsCodeViewModel.TimerState.Inactive -> {
                binding.tvResendSms.isVisible = false
                binding.bottomBar.setFirstButtonVisibility(state.firstButtonVisible)
                binding.bottomBar.setSecondButtonVisibility(state.secondButtonVisible)
            }

            is CheckSmsCodeViewModel.TimerState.Hidden -> {
                binding.tvResendSms.isVisible = false
                // Hidden touches only the first button, so the second button keeps whatever
                // visibility it had before.
                binding.bottomBar.setFirstButtonVisibility(false)
            }
        }
    }

    /**
     * The result is stored in the bundle under the same key as the request, so the parent reads it
     * back with that key.
     */
    private fun sendResult(action: CheckSmsCodeViewModel.Event.SendResult) {
        val bundle = bundleOf(
            action.requestKey to action.result,
        )
        parentFragmentManager.setFragmentResult(action.requestKey, bundle)
        // Called after setFragmentResult so the view model only learns of delivery once the result
        // has been posted.
        viewModel.onResultSent()
    }

    private fun showInterruptionDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.caution),
                message = getString(StringResources.close_the_activation_process_new),
                positiveButtonText = getString(StringResources.interrupt),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = "REQUEST_PROCESS_INTERRUPTION_KEY",
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager
        )
    }

    /**
     * Only the fast and unknown verification states open a screen; every other state is ignored
     * here.
     */
    private fun handleCupisState(cupisState: CupisVerificationState) {
        when (cupisState) {
            CupisVerificationState.FAST_IDENTIFICATION -> {
                settingsScreenProvider.openFastIdentification(childFragmentManager)
            }

            CupisVerificationState.UNKNOWN -> {
                settingsScreenProvider.openUnknownIdentification(childFragmentManager)
            }

            else -> {}
        }
    }

    /**
     * Shown through appScreensProvider and given no request key, unlike the dialogs built with
     * DialogFields.
     */
    private fun showLogoutDialog() {
        appScreensProvider.showDialog(
            fragmentManager = childFragmentManager,
            title = getString(StringResources.attention),
            message = getString(StringResources.close_the_activation_process_and_logout),
            positiveButtonText = getString(StringResources.interrupt),
            negativeButtonText = getString(StringResources.cancel)
        )
    }

    private fun showVoiceSmsDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.caution),
                message = getString(StringResources.voice_voice_description),
                positiveButtonText = getString(StringResources.ok_new),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = "REQUEST_VOICE_SMS_CONFIRMATION_KEY",
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager
        )
    }

    private fun showRequestErrorDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_REQUEST_ERROR_KEY",
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    /**
     * The subtitle is the message from the event and may be null; confirming leads to logout
     * through the listener set in onCreate.
     */
    private fun showTokenExpiredDialog(message: String?) {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.error),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_TOKEN_EXPIRED_KEY",
                alertType = AlertType.WARNING,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    private fun showRegistrationSuccess(params: RegistrationSuccessParams) {
        registrationSuccessDialogFactory.show(
            fragmentManager = childFragmentManager,
            data = params,
        )
    }

    private fun showConsultantDialog() {
        actionDialogManager.showWithTag(
            dialogFields = DialogFields(
                title = getString(StringResources.consultant),
                message = getString(StringResources.consultant_chat_with_operator_dialog_message),
                positiveButtonText = getString(StringResources.consultant_chat_with_operator_dialog_positive_text),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = "REQUEST_CONSULTANT_KEY",
                alertType = AlertType.INFO,
            ),
            fragmentManager = childFragmentManager,
        )
    }

    /**
     * Receives a string resource id, so the text is resolved by the bottom bar, not by this
     * fragment.
     */
    private fun setResendButtonText(@StringRes textId: Int) {
        with(binding.bottomBar) {
            when {
                type.hasVoiceSMS -> setThirdButtonText(textId)
                else -> setSecondButtonText(textId)
            }
        }
    }

    /**
     * Turns the warning glyph into a bitmap of the size_16 dimension in pixels, so the end icon
     * has a fixed size whatever the drawable's own bounds are.
     */
    private fun showErrorText(text: String?, @ColorRes imageTintRes: Int) {
        val errorIcon = ContextCompat.getDrawable(
            requireContext(), DrawableRes.ic_glyph_warning_circle
        )
        val size = resources.getDimensionPixelSize(DimenRes.size_16)
        val requiredIcon = BitmapDrawable(
            context?.resources, errorIcon?.toBitmap(size, size)
        )

        with(binding.smsCodeField) {
            setEndIconTint(ContextCompat.getColorStateList(requireContext(), imageTintRes))
            // A null or empty text removes the icon and passes the empty text on, which clears the
            // shown error; any other text shows the tinted icon with it.
            setEndIcon(icon = if (text.isNullOrEmpty()) null else requiredIcon)
            setErrorText(text)
        }
    }

    companion object {
        private const val REQUEST_CAPTCHA_KEY = "REQUEST_CAPTCHA_KEY"

        fun newInstance(type: CheckSmsCodeOperation): Fragment {
            return CheckSmsCodeFragment().apply {
                // Setting the delegated property writes the operation into the new fragment's
                // arguments before it is attached.
                this.type = type
            }
        }
    }
}
