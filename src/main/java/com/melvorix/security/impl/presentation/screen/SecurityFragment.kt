/*
 * Hosts the security settings screen: it shows a refreshable list of settings, an optional gift
 * block, an error view, and several confirmation dialogs. User taps and dialog answers are
 * forwarded to SecurityViewModel. Three flows from the view model (one-shot events, the refreshing
 * flag and the content state) are collected in onObserveData and drive the views. Every dialog is
 * shown under a request key, and the listener for that key is registered in onCreate, so the key
 * constants in the companion must stay paired between the show and listen calls. The dependency
 * component is built lazily from the application on first use.
 */
package com.melvorix.security.impl.presentation.screen

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.captcha.api.domain.model.CaptchaResult
import com.melvorix.security.impl.databinding.FragmentSecuritySectionBinding
import com.melvorix.security.impl.presentation.screen.SecurityViewModel.Contract.ContentState
import com.melvorix.security.impl.presentation.screen.SecurityViewModel.Contract.Event
import com.melvorix.security.impl.presentation.screen.adapters.SecurityAdapter
import com.melvorix.security.impl.presentation.screen.adapters.SecurityItemDecoration
import dialogs.FragmentResults
import ii4.ComponentFactory
import ii4.ComponentProvider
import ii4.FragmentUtils
import kotlinx.coroutines.launch
import lh.SecurityComponent
import lh.SecurityComponentFactory
import ng.LayoutResources
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.utils.ClipboardUtils
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import tl.DependencyProvider
import xj.DrawableResources
import xj.StringResources

class SecurityFragment : BaseFragment(LayoutResources.fragment_security_section) {

    /**
     * Built on first access, which is onCreate through the listener setup and the view model, so
     * requireActivity() is already safe there. Any failure to find the factory ends in error()
     * below.
     */
    private val component: SecurityComponent by lazy {
        val application = requireActivity().application
        // The application is optional here; if it does not implement ComponentProvider the lookup
        // is skipped and creation fails.
        val componentProvider = application as? ComponentProvider
        if (componentProvider != null) {
            // The provider map is keyed by the factory class and stores untyped providers, so the
            // result is cast and then narrowed with as?; a wrong type also falls through to the
            // error.
            @Suppress("UNCHECKED_CAST")
            val factoryProvider = componentProvider.dependencyProviders()[SecurityComponentFactory::class.java]
                as DependencyProvider<ComponentFactory>?
            val factory = factoryProvider?.get() as? SecurityComponentFactory
            if (factory != null) {
                return@lazy factory.create(FragmentUtils.dependencies(this@SecurityFragment))
            }
        }
        // Throws IllegalStateException naming the missing factory class, so a misconfigured
        // application fails on first access instead of yielding a null component.
        error("Cannot create dependency ${SecurityComponentFactory::class.java}")
    }

    private val viewBinding: FragmentSecuritySectionBinding by viewBinding(
        FragmentSecuritySectionBinding::bind
    )
    /**
     * The factory comes from the component, so the first read of viewModel also forces the lazy
     * component above.
     */
    private val viewModel: SecurityViewModel by viewModels { component.viewModelFactory() }

    /**
     * Held by the fragment, not the view, so after a view is recreated the same adapter and its
     * items are attached to the new RecyclerView. Item clicks go straight to the view model.
     */
    private val adapter by lazy {
        SecurityAdapter(viewModel.settingsProvider(), viewModel::onSettingTypeClicked)
    }

    /**
     * Wires only view listeners; state is pushed into these views later by the collectors in
     * onObserveData.
     */
    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)

        viewBinding.toolbar.setNavigationOnClickListener { viewModel.onNavigationClicked() }
        viewBinding.recyclerView.adapter = adapter
        viewBinding.recyclerView.addItemDecoration(SecurityItemDecoration())
        viewBinding.buttonGetGift.setOnClickListener { viewModel.onGetGiftClicked() }
        viewBinding.swipeRefresh.setOnRefreshListener { viewModel.onRefresh() }
    }

    /**
     * Result listeners are registered here rather than on view creation, so they exist before any
     * dialog can answer, including after the fragment is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initGetPromotionDialogListener()
        initActivationPhoneDialogListener()
        initBindPhoneDialogListener()
        initActivationEmailDialogListener()
        initAuthenticatorEnabledDialogListener()
        initPictureDialogListener()
        initResetHashSecretListener()
    }

    override fun onObserveData() {
        // Each collector is tied to the view lifecycle and runs only while the view is at least
        // STARTED; it is cancelled on stop and restarted on start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.events()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { event ->
                    when (event) {
                        is Event.ShowActivateEmailDialog -> showActivateEmailDialog()
                        is Event.ShowBindPhoneDialog -> showBindPhoneDialog()
                        is Event.ShowActivatePhoneDialog -> showActivatePhoneDialog()
                        is Event.ShowSnackbar -> {
                            // The snackbar is attached to this fragment and uses the default
                            // style, with the event text as its title.
                            component.snackbarManager().show(
                                model = SnackbarModel(
                                    type = SnackBarType.Default,
                                    title = event.text
                                ),
                                fragment = this@SecurityFragment
                            )
                        }
                        is Event.ShowGiftDialog -> showGiftDialog(event.message)
                        is Event.ShowAuthenticatorSecretDialog -> showAuthenticatorSecretDialog(
                            message = event.message,
                            resetHashSecretKey = event.key
                        )
                        is Event.ShowCaptchaDialog -> showCaptchaDialog(event.userActionRequired)
                    }
                }
        }

        // Mirrors the view model's refreshing flag onto the swipe indicator, including turning it
        // off after a pull-to-refresh.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.refreshing()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { refreshing ->
                    viewBinding.swipeRefresh.isRefreshing = refreshing
                }
        }

        // Each content state decides which container is visible; see the three show methods for
        // what each one leaves untouched.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.contentState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    when (state) {
                        is ContentState.Failed -> showErrorContent(state)
                        is ContentState.Loaded -> showLoadedContent(state)
                        is ContentState.Settings -> showSettingsContent(state)
                    }
                }
        }
    }

    /**
     * Uses the same captcha key as showCaptchaDialog, so the delegate can route the dialog's
     * cancel or confirm back to the view model.
     */
    private fun initPictureDialogListener() {
        component.captchaDialogDelegate().listen(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            onCancel = viewModel::onCaptchaCancelled,
            onResult = viewModel::onCaptchaConfirmed
        )
    }

    private fun showCaptchaDialog(userActionRequired: CaptchaResult.UserActionRequired) {
        val captchaDialogDelegate = component.captchaDialogDelegate()
        // The localized screen title is passed to the captcha dialog as the screen name.
        val screenName = getString(StringResources.security_settings)
        captchaDialogDelegate.show(
            fragment = this,
            requestKey = REQUEST_CAPTCHA_CODE_DIALOG_KEY,
            userActionRequired = userActionRequired,
            title = screenName)
    }

    /**
     * Full content render: hides the error view, and toggles both the gift button and the gift
     * block from the single showGift flag.
     */
    fun showLoadedContent(state: ContentState.Loaded) {
        viewBinding.errorView.isVisible = false
        viewBinding.llSecurityContent.isVisible = true
        viewBinding.buttonGetGift.isVisible = state.showGift
        viewBinding.llGift.isVisible = state.showGift

        adapter.setItems(state.items)
    }

    /**
     * Only hides the list container; the gift views and the refresh indicator keep their current
     * state.
     */
    fun showErrorContent(state: ContentState.Failed) {
        viewBinding.llSecurityContent.isVisible = false
        viewBinding.errorView.configure(state.config)
        viewBinding.errorView.isVisible = true
    }

    /**
     * Partial update: replaces only the list items and stops the refresh indicator. It does not
     * hide the error view or change the gift views.
     */
    fun showSettingsContent(item: ContentState.Settings) {
        viewBinding.llSecurityContent.isVisible = true
        viewBinding.swipeRefresh.isRefreshing = false
        adapter.setItems(item.items)
    }

    fun showActivateEmailDialog() {
        component.dialogLauncher().showWithTag(
            DialogFields(
                title = getString(StringResources.caution),
                message = getString(StringResources.dialog_activate_email_for_password_change),
                positiveButtonText = getString(StringResources.bind_email_alert_button),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_ACTIVATION_EMAIL_DIALOG_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    fun showActivatePhoneDialog() {
        component.dialogLauncher().showWithTag(
            DialogFields(
                title = getString(StringResources.caution),
                message = getString(StringResources.activation_phone_description),
                positiveButtonText = getString(StringResources.activate),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_ACTIVATION_PHONE_DIALOG_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    /**
     * The reset key is written into the fragment arguments before the dialog appears, so the copy
     * listener can still read it if the fragment is recreated while the dialog is open.
     */
    fun showAuthenticatorSecretDialog(message: CharSequence, resetHashSecretKey: String) {
        // Creates and attaches an arguments bundle when none was supplied at construction.
        val args = arguments ?: Bundle().also { arguments = it }
        args.putString(RESET_AUTHENTICATOR_SECRET_HASH_KEY, resetHashSecretKey)
        component.dialogLauncher().showWithTag(
            DialogFields(
                title = getString(StringResources.attention),
                message = message.toString(),
                positiveButtonText = getString(StringResources.copy_info),
                negativeButtonText = getString(StringResources.ok),
                requestKey = REQUEST_SUCCESS_AUTHENTICATOR_DIALOG_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    fun showBindPhoneDialog() {
        component.dialogLauncher().showWithTag(
            DialogFields(
                title = getString(StringResources.caution),
                message = getString(StringResources.bind_phone_description),
                positiveButtonText = getString(StringResources.bind),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = REQUEST_BIND_PHONE_DIALOG_KEY,
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    /**
     * Both answers come back under REQUEST_GIFT_DIALOG_KEY; the listener does not tell the
     * positive button from the negative one.
     */
    fun showGiftDialog(message: String) {
        component.dialogLauncher().showWithTag(
            DialogFields(
                title = getString(StringResources.congratulations),
                message = message,
                positiveButtonText = getString(StringResources.ok),
                negativeButtonText = getString(StringResources.promo_list),
                requestKey = REQUEST_GIFT_DIALOG_KEY,
                alertType = AlertType.SUCCESS
            ),
            childFragmentManager
        )
    }

    private fun initActivationEmailDialogListener() {
        FragmentResults.listen(this, REQUEST_ACTIVATION_EMAIL_DIALOG_KEY) {
            viewModel.onActivateEmailClicked()
        }
    }

    private fun initActivationPhoneDialogListener() {
        FragmentResults.listen(this, REQUEST_ACTIVATION_PHONE_DIALOG_KEY) {
            viewModel.onActivatePhoneClicked()
        }
    }

    private fun initAuthenticatorEnabledDialogListener() {
        FragmentResults.listen(this, REQUEST_SUCCESS_AUTHENTICATOR_DIALOG_KEY) {
            // Reads the key saved by showAuthenticatorSecretDialog. When the fragment has no
            // arguments the handler returns without copying.
            val secret = arguments?.getString(RESET_AUTHENTICATOR_SECRET_HASH_KEY, "") ?: return@listen

            // The secret is passed as both clipboard arguments, and a confirmation with the copy
            // icon is shown over the root view.
            ClipboardUtils.copyToClipboard(
                this,
                component.snackbarManager(),
                secret,
                secret,
                getString(StringResources.data_copied_to_clipboard),
                DrawableResources.data_copy_icon,
                viewBinding.root
            )
        }
    }

    private fun initResetHashSecretListener() {
        // Unlike the dialog listeners, this one listens on the activity's fragment manager, where the
        // 2FA screen posts its result under KEY_RESET_HASH_SECRET. The
        // raw key and bundle are passed to the view model together with the localized confirmation
        // text.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            KEY_RESET_HASH_SECRET,
            this
        ) { key, bundle ->
            val codeTfaIsActive = getString(StringResources.tfa_enabled_with_secret_code)
            viewModel.saveResetHashSecret(key = key, bundle = bundle, message = codeTfaIsActive)
        }
    }

    private fun initBindPhoneDialogListener() {
        FragmentResults.listen(this, REQUEST_BIND_PHONE_DIALOG_KEY) {
            viewModel.onBindPhoneClicked()
        }
    }

    private fun initGetPromotionDialogListener() {
        // Registered with listenOnce, whereas the other dialog keys use listen.
        FragmentResults.listenOnce(this, REQUEST_GIFT_DIALOG_KEY) {
            viewModel.onGiftDialogClicked()
        }
    }

    /**
     * The string values are the contract between each dialog and its listener. Changing one side
     * only would leave the answer undelivered.
     */
    companion object {
        private const val REQUEST_CAPTCHA_CODE_DIALOG_KEY = "REQUEST_CAPTCHA_CODE_DIALOG_KEY"
        private const val REQUEST_ACTIVATION_EMAIL_DIALOG_KEY = "REQUEST_ACTIVATION_EMAIL_DIALOG_KEY"
        private const val REQUEST_ACTIVATION_PHONE_DIALOG_KEY = "REQUEST_ACTIVATION_PHONE_DIALOG_KEY"
        private const val REQUEST_SUCCESS_AUTHENTICATOR_DIALOG_KEY = "REQUEST_SUCCESS_AUTHENTICATOR_DIALOG_KEY"
        private const val REQUEST_BIND_PHONE_DIALOG_KEY = "REQUEST_BIND_PHONE_DIALOG_KEY"
        private const val REQUEST_GIFT_DIALOG_KEY = "REQUEST_GIFT_DIALOG_KEY"
        private const val RESET_AUTHENTICATOR_SECRET_HASH_KEY = "RESET_AUTHENTICATOR_SECRET_HASH_KEY"
        private const val KEY_RESET_HASH_SECRET = "RESET_HASH_SECRET_KEY"

        fun newInstance() = SecurityFragment()
    }
}
