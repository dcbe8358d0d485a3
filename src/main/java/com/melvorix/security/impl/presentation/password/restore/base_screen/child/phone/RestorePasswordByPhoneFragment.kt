/*
 * Drives the phone-number step of password restoration inside a parent restore screen. Every
 * change to the country code field or the masked phone field is passed to
 * RestorePasswordByPhoneViewModel, which replies through an event stream that opens pickers, sets
 * text, toggles the phone error and shows a captcha or snackbar. A separate stream of
 * DualPhoneCountry frames sets the code, flag icon and phone mask. Submission starts in the
 * parent: a Submit event on SharedViewModel makes this fragment read both fields and call
 * restorePassword. Picker and captcha results return through request keys registered in
 * onInitView.
 */
package com.melvorix.security.impl.presentation.password.restore.base_screen.child.phone

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.onexuser.domain.registration.RegistrationChoiceType
import com.melvorix.security.impl.databinding.FragmentRestoreByPhoneBinding
import com.melvorix.security.impl.presentation.password.restore.base_screen.SharedViewModel
import com.melvorix.security.impl.presentation.password.restore.base_screen.child.phone.RestorePasswordByPhoneViewModel.Event
import components.ComponentProvider
import components.FragmentUtils
import di.RestorePasswordByPhoneComponent
import di.RestorePasswordByPhoneComponentFactory
import dialogs.CountryPhonePrefixPickerFactory
import dialogs.RegistrationChoiceItemPickerFactory
import javax.inject.Inject
import layouts.SecurityLayouts
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.MaskUtils
import org.melvorix.ui_common.utils.observeWithLifecycle
import org.melvorix.ui_common.utils.setDialogResultListener
import org.melvorix.ui_common.utils.show
import org.melvorix.ui_common.viewcomponents.layouts.frame.DualPhoneCountry
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactoryWrapper
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.onClick
import phonemask.PhoneMaskWatcher
import ru.tinkoff.decoro.MaskImpl
import strings.StringResources
import textformat.FormattedTextListener

/**
 * Injected factories and delegates are usable only after injectDependencies has run, since every
 * one is lateinit.
 */
internal class RestorePasswordByPhoneFragment : BaseFragment(SecurityLayouts.fragment_restore_by_phone) {

    @Inject
    lateinit var countryPhonePrefixDialog: CountryPhonePrefixPickerFactory
    @Inject
    lateinit var registrationChoiceDialog: RegistrationChoiceItemPickerFactory
    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate
    @Inject
    lateinit var viewModelFactory: RestorePasswordByPhoneComponent.RestorePasswordByPhoneViewModelFactory
    @Inject
    lateinit var snackbarManager: SnackbarManager

    /**
     * Built by ViewModelFactoryWrapper with this fragment's saved-state owner, so the injected
     * viewModelFactory must already be set on first access.
     */
    private val viewModel: RestorePasswordByPhoneViewModel by viewModels {
        ViewModelFactoryWrapper(FragmentUtils.savedStateOwner(this), viewModelFactory)
    }

    private val viewBinding: FragmentRestoreByPhoneBinding by viewBinding(FragmentRestoreByPhoneBinding::bind)

    /**
     * A single watcher kept for the fragment's lifetime; applyPhoneMask swaps its mask in place
     * instead of attaching a new watcher, so phoneEditText never has two formatters.
     */
    private val phoneMaskWatcher = PhoneMaskWatcher(
        MaskImpl.a(arrayOf(ru.tinkoff.decoro.slots.a_2.a()))
    )

    /**
     * Scoped to the parent fragment, so this child and its parent share one instance and its
     * Submit events reach this screen; it throws if the fragment has no parent.
     */
    private val sharedViewModel: SharedViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    /**
     * Listeners are registered before onViewInitialized, so dialog results and text callbacks are
     * already wired when the view model starts emitting.
     */
    override fun onInitView(savedInstanceState: Bundle?) {
        initPhoneTextField()
        initCountryPhonePrefixListener()
        initRegistrationChoiceItemListener()
        initPictureDialogListener()
        viewModel.onViewInitialized()
    }

    /**
     * Finds the component factory in the application's ComponentProvider map by class key. If the
     * application is not a provider, the key is missing or the value has the wrong type, the error
     * call throws IllegalStateException; the return after inject skips it.
     */
    override fun injectDependencies() {
        val components = requireActivity().application
        (components as? ComponentProvider)?.let { provider ->
            val factory = provider.componentFactories[RestorePasswordByPhoneComponentFactory::class.java]
            (factory?.get() as? RestorePasswordByPhoneComponentFactory)?.let { component ->
                component.create().inject(this)
                return
            }
        }
        error("Cannot create dependency ${RestorePasswordByPhoneComponentFactory::class.java}")
    }

    override fun onObserveData() {
        sharedViewModel.eventStream().observeWithLifecycle(this) { event ->
            when (event) {
                is SharedViewModel.Event.Submit -> {
                    // Both fields are read when the event arrives, so the phone value is the text
                    // as shown, with the mask's formatting in it.
                    val codePhoneNumber = viewBinding.textFieldPhone.codeEditText.text.toString()
                    val phoneNumber = viewBinding.textFieldPhone.phoneEditText.text.toString()
                    viewModel.restorePassword(
                        codePhoneNumber,
                        phoneNumber,
                        event.type,
                        event.value,
                    )
                }
            }
        }

        viewModel.loadingStream().observeWithLifecycle(this) { isLoading ->
            viewBinding.progress.isVisible = isLoading
        }

        // Events map one-to-one to UI actions; ClearPhoneError clears the message by setting an
        // empty error text.
        viewModel.eventStream().observeWithLifecycle(this) { event ->
            when (event) {
                is Event.CountriesReceived -> onCountryChosenDialog(event.countries)
                is Event.RegistrationChoicesReceived -> showRegistrationChoiceDialog(event.countries)
                is Event.SetPhone -> setPhoneText(event.phoneNumber)
                is Event.ShowPhoneError -> showPhoneError()
                is Event.ClearPhoneError -> viewBinding.textFieldPhone.setPhoneErrorText("")
                is Event.EnableCodeEdit -> setCodeEditClickListener()
                is Event.ShowCaptcha -> showCaptchaDialog(event.userActionRequired)
                is Event.ShowErrorSnackbar -> showErrorSnackbar(event.errorText)
            }
        }

        // Each frame resets the code, icon, placeholder and mask together, keeping the placeholder
        // and the active mask in step.
        viewModel.dualPhoneCountryStream().observeWithLifecycle(this) { frame ->
            applyDualPhoneCountry(frame)
        }
    }

    /**
     * The created picker is shown only if it is a DialogFragment; otherwise nothing is displayed.
     * Its result arrives under COUNTRY_PHONE_PREFIX_DIALOG_KEY.
     */
    private fun onCountryChosenDialog(countries: List<RegistrationChoice>) {
        countryPhonePrefixDialog.create(
            countries,
            RegistrationChoiceType.PHONE,
            COUNTRY_PHONE_PREFIX_DIALOG_KEY,
        ).also {
            (it as? DialogFragment)?.show(childFragmentManager)
        }
    }

    /**
     * Same flow as the country picker, but the result comes back under
     * REGISTRATION_CHOICE_ITEM_KEY, which is also routed to onCountryChosen.
     */
    private fun showRegistrationChoiceDialog(registrationChoices: List<RegistrationChoice>) {
        registrationChoiceDialog.create(
            registrationChoices,
            RegistrationChoiceType.PHONE,
            REGISTRATION_CHOICE_ITEM_KEY,
        ).also {
            (it as? DialogFragment)?.show(childFragmentManager)
        }
    }

    /**
     * The request key must match the one in initPictureDialogListener, or the captcha result never
     * reaches the view model.
     */
    private fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        captchaDialogDelegate.showDialog(
            fragment = this,
            requestKey = RESTORE_PHONE_REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            result = userActionRequired,
            title = getString(StringResources.restore_password),
        )
    }

    /**
     * The view model supplies the finished error text; this only picks the snackbar type and hosts
     * it on this fragment.
     */
    private fun showErrorSnackbar(errorText: String) {
        snackbarManager.show(
            model = SnackbarModel(
                type = SnackBarType.SnackBarTypeThree,
                title = errorText,
            ),
            fragment = this
        )
    }

    private fun setCodeEditClickListener() {
        // Replaces the country code picker click handler with a no-op
        viewBinding.textFieldPhone.codeEditText.setOnClickListener { }
    }

    /**
     * Also hides the progress indicator so the error is not shown under a running spinner.
     */
    private fun showPhoneError() {
        viewBinding.progress.isVisible = false
        viewBinding.textFieldPhone.setPhoneErrorText(resources.getString(StringResources.error_phone))
    }

    private fun setPhoneText(phone: String) {
        viewBinding.textFieldPhone.setPhoneText(phone)
    }

    private fun applyDualPhoneCountry(frame: DualPhoneCountry) {
        with(viewBinding.textFieldPhone) {
            setCodeText(frame.code)
            setCodeStartIcon(frame.image)
            setPhonePlaceholder(frame.phoneMask.mask)
        }
        applyPhoneMask(phoneMask = frame.phoneMask.mask)
    }

    /**
     * Builds a mask from the pattern and fills it with the current phone text before handing it to
     * the watcher, so digits already typed are kept under the new country's format.
     */
    private fun applyPhoneMask(phoneMask: String) {
        val impl = MaskUtils.createMask(phoneMask)
        MaskUtils.fillMask(
            impl,
            viewBinding.textFieldPhone.phoneEditText.text.toString()
        )
        phoneMaskWatcher.changeMask(impl)
    }

    /**
     * Two sources feed onPhoneChanged: raw edits of the code field and formatted output of the
     * phone mask. Each passes its own new value together with the other field's current text.
     */
    private fun initPhoneTextField() {
        with(viewBinding.textFieldPhone) {
            codeEditText.onClick {
                viewModel.onCountryCodeClicked()
            }
            codeEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    viewModel.onPhoneChanged(editable, phoneEditText.text)
                }

                override fun beforeTextChanged(
                    text: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    //stub
                }

                override fun onTextChanged(
                    text: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    //stub
                }
            })
            // Attaching installs the watcher on phoneEditText; the format listener then reports
            // each formatted string rather than raw keystrokes.
            phoneMaskWatcher.attachTo(phoneEditText)
            phoneMaskWatcher.setFormatListener(PhoneFormatWatcher { phone ->
                viewModel.onPhoneChanged(codeEditText.text, phone)
            })
        }
    }

    /**
     * Picker results are handed straight to onCountryChosen.
     */
    private fun initCountryPhonePrefixListener() {
        setDialogResultListener(COUNTRY_PHONE_PREFIX_DIALOG_KEY, viewModel::onCountryChosen)
    }

    /**
     * Cancelling the captcha and finishing it go to separate view model calls; the finish callback
     * passes on the dialog's result.
     */
    private fun initPictureDialogListener() {
        with(captchaDialogDelegate) {
            setResultListener(
                fragment = this@RestorePasswordByPhoneFragment,
                requestKey = RESTORE_PHONE_REQUEST_CAPTCHA_CODE_DIALOG_KEY,
                onNegativeButtonClick = {
                    viewModel.onCaptchaCancelled()
                },
                onFinishButtonClick = {
                    viewModel.onCaptchaResult(it)
                },
            )
        }
    }

    /**
     * Re-sends both fields on every resume, so the view model re-checks the current input even
     * when no text changed while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        with(viewBinding.textFieldPhone) {
            viewModel.onPhoneChanged(codeEditText.text, phoneEditText.text)
        }
    }

    /**
     * Registration-choice results reuse onCountryChosen, so both pickers lead to the same
     * handling.
     */
    private fun initRegistrationChoiceItemListener() {
        setDialogResultListener(REGISTRATION_CHOICE_ITEM_KEY, viewModel::onCountryChosen)
    }

    /**
     * Adapts the mask library's listener to a plain callback that receives only the formatted
     * text.
     */
    class PhoneFormatWatcher(
        private val onTextChanged: (String) -> Unit
    ) : FormattedTextListener {

        override fun afterFormatting(
            watcher: ru.tinkoff.decoro.watchers.a_2?,
            newFormattedText: String?
        ) {
            // A null formatted result is dropped and the callback is not called.
            newFormattedText?.let {
                onTextChanged(it)
            }
        }

        override fun beforeFormatting(
            oldValue: String?,
            newValue: String?
        ): Boolean {
            // Always returns false and ignores both values.
            return false
        }
    }

    companion object {
        private const val COUNTRY_PHONE_PREFIX_DIALOG_KEY = "COUNTRY_PHONE_PREFIX_DIALOG_KEY"
        private const val REGISTRATION_CHOICE_ITEM_KEY = "REGISTRATION_CHOICE_ITEM_KEY"
        private const val RESTORE_PHONE_REQUEST_CAPTCHA_CODE_DIALOG_KEY = "RESTORE_PHONE_REQUEST_CAPTCHA_CODE_DIALOG_KEY"

        /**
         * Takes no arguments; all state comes from the view models.
         */
        fun newInstance(): RestorePasswordByPhoneFragment {
            return RestorePasswordByPhoneFragment()
        }
    }
}
