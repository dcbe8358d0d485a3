/*
 * Runs the screen for ordering a callback: the user enters a name and a phone number with a
 * country code, may open pickers, a theme selector or a captcha, and submits. Dependencies are
 * injected from the application's component factory before the view model is first used. UI state
 * and one-off events from the view model are collected while the view is started, and inputs and
 * dialog results are sent back to it. On success an empty result is posted under the caller's
 * request key. The keyboard-adjust mode changes on resume and pause so that the insets listener
 * can lift the bottom bar above the keyboard.
 */
package org.melvorix.callback.impl.presentation.call

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import delegates.BundleBoolean
import delegates.BundleString
import resources.Layouts
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import commonres.Dimens
import commonres.Strings
import component.OrderCallComponentFactory
import di.ComponentFactoryProvider
import formatting.PhoneFormattingListener
import javax.inject.Inject
import kotlinx.coroutines.launch
import mask.PhoneMaskWatcher
import org.melvorix.callback.impl.databinding.FragmentOrderCallBinding
import org.melvorix.callback.impl.domain.model.CallThemeModel
import org.melvorix.callback.impl.presentation.call.model.OrderCallEvent
import org.melvorix.callback.impl.presentation.call.model.OrderCallUiState
import org.melvorix.callback.impl.presentation.main.OrderCallHost
import org.melvorix.callback.impl.presentation.theme_selector.ThemeSelectorDialog
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.PhoneMaskUtils
import org.melvorix.ui_common.utils.hideKeyboard
import org.melvorix.ui_common.utils.onFragmentResult
import org.melvorix.ui_common.utils.updatePadding
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.components.snackbar.SnackBarType as SnackbarType
import org.melvorix.uikit.utils.getAttrColor
import picker.PickerDialogFactory
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.FormatWatcher
import uikit.Attrs

class OrderCallFragment : BaseFragment(Layouts.fragment_order_call) {

    private val binding: FragmentOrderCallBinding by viewBinding(FragmentOrderCallBinding::bind)

    /**
     * The factory is read lazily on first access, so injectDependencies must have run before
     * anything touches viewModel.
     */
    private val viewModel: OrderCallViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    @Inject
    lateinit var pickerDialogFactory: PickerDialogFactory

    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Both arguments are kept in bundle-backed delegates keyed by the companion constants, and
     * newInstance is the only place that sets them.
     */
    private var requestKey: String by BundleString(KEY_BUNDLE_REQUEST_KEY)
    private var showNavBarArg: Boolean by BundleBoolean(BUNDLE_SHOW_NAV_BAR)

    /**
     * Lazy because resources can only be read once the fragment is attached; NONE is enough since
     * access happens on the main thread.
     */
    private val space12Px: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(Dimens.space_12)
    }

    private val bottomNavHeight: Int by lazy(LazyThreadSafetyMode.NONE) {
        resources.getDimensionPixelSize(Dimens.bottom_navigation_view_height)
    }

    /**
     * Starts with a terminated mask of a single any-character slot; handlePhoneField swaps in the
     * mask from the UI state once it differs.
     */
    private val phoneMaskWatcher = PhoneMaskWatcher(MaskImpl.createTerminated(arrayOf(PredefinedSlots.any())))

    private val phoneMaskListener = object : PhoneFormattingListener {
        // Always returns false for every old and new value.
        override fun beforeFormatting(oldValue: String, newValue: String): Boolean {
            return false
        }

        override fun onTextFormatted(formatter: FormatWatcher, newFormattedText: String?) {
            // Null formatted text is dropped, so the view model only sees actual strings.
            newFormattedText?.let { viewModel.onPhoneChanged(it) }
        }
    }

    override fun isNavBarShown(): Boolean {
        return showNavBarArg
    }

    override fun setupInsetsListener() {
        val consumeInsets = true
        // Runs whenever window insets change, which includes the keyboard opening and closing
        // while the soft input mode is ADJUST_RESIZE.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            // Получаем отступы системной панели
            val navBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Получаем отступы клавиатуры
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            // Вычисляем доступное пространство
            val availablePadding = imeInsets.bottom - navBarInsets.bottom - bottomNavHeight - space12Px

            // Example: an IME inset of 900, a system bar inset of 48, a bottom navigation height
            // of 56 and space_12 of 12 give 900-48-56-12 = 784 px of padding. With the keyboard
            // hidden the IME inset is 0, so the result is negative and is clamped to 0.
            binding.bottomBar.updatePadding(bottom = availablePadding.coerceAtLeast(0))

            // Если нужно, пробрасываем дальше инсеты вниз по иерархии
            if (consumeInsets) WindowInsetsCompat.CONSUMED else insets
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)

        // Result listeners are registered before any dialog can be shown, so a result delivered
        // after recreation still reaches the view model.
        initCaptchaDialogListener()
        initThemeSelectorDialogListener()
        initPickerListeners()

        initPhoneFieldMask()
        binding.tvNameInput.editText.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    // Fires on every keystroke and sends a null text as an empty string.
                    viewModel.onNameChanged(text?.toString().orEmpty())
                }

                override fun afterTextChanged(s: Editable?) {}
            }
        )
        binding.phoneTextField.setCodeEndIconClickListener {
            // The keyboard is hidden before the code picker opens, so it does not cover the
            // dialog.
            hideKeyboard()
            viewModel.onCodeClick()
        }
        val color = requireContext().getAttrColor(Attrs.uikitSecondary60, true)
        binding.phoneTextField.setCodeStartIconTint(color)

        binding.bottomBar.setFirstButtonClickListener(::onSubmitClick)
    }

    override fun injectDependencies() {
        super.injectDependencies()

        // Fails with an error if the application is not a ComponentFactoryProvider or if it has no
        // entry for OrderCallComponentFactory, or if that entry is of another type.
        val componentFactory = (requireActivity().application as? ComponentFactoryProvider)
            ?.componentFactories()
            ?.get(OrderCallComponentFactory::class.java)
            ?.get() as? OrderCallComponentFactory
            ?: error(
                "Cannot create dependency ${OrderCallComponentFactory::class.java}"
            )
        componentFactory.create().inject(this)
    }

    override fun onObserveData() {
        val uiStateLifecycleOwner = viewLifecycleOwner
        // Tied to viewLifecycleOwner, so collection stops when the view is destroyed.
        // flowWithLifecycle also pauses it below STARTED.
        uiStateLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState()
                .flowWithLifecycle(uiStateLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleUiState(it) }
        }
        val eventLifecycleOwner = viewLifecycleOwner
        eventLifecycleOwner.lifecycleScope.launch {
            // Collected in its own coroutine, so a slow state render does not hold back event
            // delivery and the reverse.
            viewModel.events()
                .flowWithLifecycle(eventLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { handleEvent(it) }
        }
    }

    private fun handleUiState(uiState: OrderCallUiState) = with(binding) {
        (parentFragment as? OrderCallHost)?.onOrderCallStateChanged(uiState.hostState)

        // The text is written only when it differs, so re-rendering the same state does not fire
        // the name watcher again and send the name straight back to the view model.
        if (tvNameInput.editText.text?.toString() != uiState.name) {
            tvNameInput.setText(uiState.name)
        }

        handlePhoneField(uiState.phoneField)
        bottomBar.setFirstButtonEnabled(uiState.buttonEnabled)
    }

    private fun handleEvent(event: OrderCallEvent) {
        when (event) {
            // Returning early skips onEventHandled, so only real events are acknowledged.
            OrderCallEvent.Empty -> return // no event
            is OrderCallEvent.ShowCaptcha -> showCaptchaDialog(event.userActionRequired)
            is OrderCallEvent.ShowPicker -> showPicker(event.pickerParams)
            is OrderCallEvent.ShowThemeSelector -> showThemeSelector(event.themes)
            is OrderCallEvent.ShowMessage -> showEventSnackbar(event)
            is OrderCallEvent.CallbackOrdered -> {
                // The bundle is empty; the caller learns of success only from a result arriving
                // under its request key.
                setFragmentResult(requestKey, bundleOf())
                showSnackbar(event.message)
            }
        }
        // Called after each non-empty event is handled, so the view model can clear it and the
        // event is not replayed on the next collection.
        viewModel.onEventHandled()
    }

    private fun handlePhoneField(phoneFieldUiModel: OrderCallUiState.PhoneFieldUiModel) = with(binding) {
        // An empty icon keeps whatever icon is already shown rather than clearing it.
        if (phoneFieldUiModel.codeIcon.isNotEmpty()) {
            phoneTextField.setCodeStartIcon(phoneFieldUiModel.codeIcon)
        }
        if (phoneFieldUiModel.code != phoneTextField.codeEditText.text?.toString()) {
            phoneTextField.setCodeText(phoneFieldUiModel.code)
        }

        phoneTextField.setPhonePlaceholder(phoneFieldUiModel.phonePlaceholder)
        // The mask is reinstalled only when it actually changes, so emissions that carry the same
        // mask leave the current formatting alone.
        if (!PhoneMaskUtils.isSameMask(phoneFieldUiModel.phoneMask, phoneMaskWatcher)) {
            phoneMaskWatcher.updateMask(phoneFieldUiModel.phoneMask)
        }

        // This comparison runs after any mask update, so the text is compared and set under the
        // mask from the current state.
        if (phoneFieldUiModel.phone != phoneTextField.phoneEditText.text?.toString()) {
            phoneTextField.setPhoneText(phoneFieldUiModel.phone)
        }

        // Error text and the enabled flag are applied on every emission with no comparison.
        phoneTextField.setPhoneErrorText(phoneFieldUiModel.phoneError)
        phoneTextField.setCodeEnabled(phoneFieldUiModel.codeEnabled)
    }

    private fun initCaptchaDialogListener() {
        captchaDialogDelegate.setCaptchaResultListener(
            this,
            REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            viewModel::onCaptchaCancel,
            viewModel::onConfirmCaptcha
        )
    }

    private fun initThemeSelectorDialogListener() {
        onFragmentResult(REQUEST_SELECT_THEME_DIALOG_KEY) { _, result ->
            val index = (result.getSerializable(REQUEST_SELECT_THEME_DIALOG_KEY) as CallThemeModel).id

            viewModel.onThemeSelected(index)
        }
    }

    private fun initPickerListeners() {
        // Both picker keys feed the same onPickerItemSelected call, so the view model must know
        // which picker it opened.
        onFragmentResult(KEY_PICKER_MODEL_REQUEST) { _, result ->
            val index = result.getInt(KEY_PICKER_MODEL_REQUEST)
            viewModel.onPickerItemSelected(index)
        }

        onFragmentResult(KEY_PICKER_COUNTRY_ID_REQUEST) { _, result ->
            val index = result.getInt(KEY_PICKER_COUNTRY_ID_REQUEST)
            viewModel.onPickerItemSelected(index)
        }
    }

    private fun initPhoneFieldMask() {
        // The watcher is installed before the callback is set, and the callback only forwards
        // formatted text to onPhoneChanged.
        phoneMaskWatcher.installOn(binding.phoneTextField.phoneEditText)
        phoneMaskWatcher.setCallback(phoneMaskListener)
    }

    /**
     * Used only for a successful order. It pairs a fixed title with the message carried by the
     * event.
     */
    private fun showSnackbar(message: String) {
        snackbarManager.show(
            SnackbarModel(
                SnackbarType.Success,
                getString(Strings.callback_ordered_snackbar_title),
                message
            ),
            this
        )
    }

    /**
     * Every ShowMessage event is shown as an error snackbar with the title and message taken from
     * the event.
     */
    private fun showEventSnackbar(event: OrderCallEvent.ShowMessage) {
        snackbarManager.show(
            SnackbarModel(
                SnackbarType.Error,
                event.title,
                event.message
            ),
            this
        )
    }

    private fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        // Uses the same request key as initCaptchaDialogListener, which is how the cancel and
        // confirm results get back to the view model.
        captchaDialogDelegate.showCaptchaDialog(
            this,
            REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            userActionRequired,
            getString(Strings.call_back)
        )
    }

    private fun showPicker(pickerParams: PickerParams) {
        // The child fragment manager keeps the picker owned by this fragment, which is where its
        // results are listened for.
        pickerDialogFactory.show(childFragmentManager, pickerParams)
    }

    private fun showThemeSelector(items: List<CallThemeModel>) {
        ThemeSelectorDialog.show(
            childFragmentManager,
            REQUEST_SELECT_THEME_DIALOG_KEY,
            items
        )
    }

    private fun onSubmitClick(view: View) {
        // The keyboard is hidden before the order request, so it does not cover the snackbars or
        // dialogs that may follow.
        hideKeyboard()

        viewModel.onOrderCallClick()
    }

    override fun onPause() {
        hideKeyboard()
        // Resets the keyboard padding, because in ADJUST_PAN mode the insets listener no longer
        // lifts the bottom bar and it would stay raised.
        binding.bottomBar.updatePadding(bottom = 0)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        super.onPause()
    }

    override fun onResume() {
        // ADJUST_RESIZE is set before super.onResume so that keyboard insets reach the listener
        // while this screen is visible.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        super.onResume()
    }

    companion object {
        private const val KEY_BUNDLE_REQUEST_KEY = "BUNDLE_REQUEST_KEY"
        private const val BUNDLE_SHOW_NAV_BAR = "SHOW_NAV_BAR"
        private const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
        private const val REQUEST_SELECT_THEME_DIALOG_KEY = "REQUEST_SELECT_THEME_DIALOG_KEY"
        private const val KEY_PICKER_MODEL_REQUEST = "KEY_PICKER_MODEL_REQUEST"
        private const val KEY_PICKER_COUNTRY_ID_REQUEST = "KEY_PICKER_COUNTRY_ID_REQUEST"

        /**
         * The only intended way to create the fragment, since it is where requestKey and
         * showNavBarArg get their values.
         */
        fun newInstance(requestKey: String, showNavBar: Boolean): Fragment = OrderCallFragment().apply {
            this.requestKey = requestKey
            this.showNavBarArg = showNavBar
        }
    }
}
