/*
 * Collects registration state and one-shot events and routes user actions such as social log-in
 * and captcha back to RegistrationViewModel through small function-object classes. Each
 * LifecycleObserveJob class wraps a flow in flowWithLifecycle, so collection runs only while the
 * owner is at or above a given lifecycle state, and each value goes to an ActionCollector that
 * runs the supplied suspend action. SingleEventHandler and FieldsStateHandler are such actions and
 * pass each value to the fragment's own handlers. InsetsListener applies window insets to the root
 * view; above Android Q it also pads the list and shifts the bottom container by a derived height,
 * then either consumes the insets or passes them on.
 */
package org.melvorix.registration.impl.presentation.registration

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import captcha.CaptchaDialogDelegate
import com.melvorix.captcha.api.domain.model.UserActionCaptcha
import com.melvorix.social.core.SocialData
import com.melvorix.social.core.initSocialListener
import di.componentDependencies
import injection.fragmentRouter
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.melvorix.authorization.impl.registration.ui.registration.main.ImportPersonalDataFragment
import org.melvorix.client1.R
import org.melvorix.picker.impl.presentation.PickerDialog
import org.melvorix.registration.api.domain.models.RegistrationType
import org.melvorix.registration.impl.di.DaggerRegistrationComponent
import org.melvorix.registration.impl.presentation.registration.adapters.registration_fields.RegistrationFieldsAdapter
import org.melvorix.registration.impl.presentation.registration.models.RegistrationUiState
import org.melvorix.registration.impl.presentation.registration_choice.RegistrationChoiceBottomSheet
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.applyInsets
import org.melvorix.ui_common.utils.setResultListener
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.ViewModelFactory
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import org.melvorix.uikit.utils.debounce.DebouncedClickListener
import org.melvorix.uikit.utils.debounce.Interval

/**
 * Registration flow.
 */
internal class RegistrationFragment : BaseFragment(R.layout.fragment_registration_form) {

    @Inject
    lateinit var snackbarManager: SnackbarManager

    @Inject
    lateinit var dialogLauncher: DialogLauncher

    @Inject
    lateinit var captchaDialogDelegate: CaptchaDialogDelegate

    private val component by lazy(LazyThreadSafetyMode.NONE) {
        DaggerRegistrationComponent.factory().create(componentDependencies(), fragmentRouter(this))
    }

    val binding by viewBinding(RegistrationFormBinder)

    private val ownerDelegate = lazy(LazyThreadSafetyMode.NONE, ViewModelsOwnerProvider(ViewModelsFragmentProvider(this)))

    val viewModel: RegistrationViewModel by createViewModelLazy(
        viewModelClass = RegistrationViewModel::class,
        storeProducer = ViewModelsStoreProvider(ownerDelegate),
        extrasProducer = ViewModelsExtrasProvider(null, ownerDelegate),
        factoryProducer = { ViewModelFactory(this, component.registrationViewModelFactory()) },
    )

    private val fieldsAdapter by lazy(LazyThreadSafetyMode.NONE) {
        RegistrationFieldsAdapter(
            onUserInput = RegistrationUserInput(viewModel),
            onTextPickerFieldClick = RegistrationTextPickerFieldClick(viewModel),
            onPhoneCodeClick = RegistrationPhoneCodeClick(viewModel),
            onGenderClick = RegistrationGenderClick(viewModel),
            onCheckBoxFieldClick = RegistrationCheckBoxFieldClick(viewModel),
            onAgreementFieldClick = RegistrationAgreementFieldClick(this),
            onPasswordRequirementsBlockClick = RegistrationPasswordRequirementsBlockClick(viewModel),
            onPoliticalExposedPersonClick = RegistrationPoliticalExposedPersonClick(viewModel),
            onPoliticalExposedPersonInfoClick = RegistrationPoliticalExposedPersonInfoClick(viewModel),
            onSocialClick = { viewModel.onSocialClick(it.socialType) },
        )
    }

    override fun inject() {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captchaDialogDelegate.listen(this, CAPTCHA_KEY, CaptchaCancelHandler(viewModel), CaptchaConfirmHandler(viewModel))
        initSocialListener(snackbarManager, loginCallback = SocialLogInHandler(viewModel))
        setResultListener(ImportPersonalDataFragment.REQUEST_KEY, SocialLogInHandler(viewModel))
        listOf(PickerDialog.PICKER_COUNTRY_ID_REQUEST_KEY, PickerDialog.PICKER_MODEL_REQUEST_KEY).forEach { key ->
            childFragmentManager.setFragmentResultListener(key, this) { _, result -> viewModel.onPickerSheetResult(result.getInt(key)) }
        }
        childFragmentManager.setFragmentResultListener(RegistrationChoiceBottomSheet.REQUEST_KEY, this) { _, result ->
            viewModel.onRegistrationTypeChosen(RegistrationType.fromId(result.getInt(RegistrationChoiceBottomSheet.REQUEST_KEY)))
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsListener(false, this))
        binding.toolbar.setNavigationOnClickListener { viewModel.onBackClick() }
        // Rows are rebound in place, so a field keeps its focus while the form changes around it.
        binding.rvContent.itemAnimator = null
        binding.rvContent.adapter = fieldsAdapter
        binding.registrationButton.setFirstButtonClickListener(
            DebouncedClickListener(Interval.INTERVAL_1000) { viewModel.onRegistrationClick() }
        )
    }

    override fun onObserveData() {
        observe(LifecycleObserveJob1(viewModel.events(), viewLifecycleOwner, Lifecycle.State.STARTED, SingleEventHandler(this)))
        observe(LifecycleObserveJob2(viewModel.uiState(), viewLifecycleOwner, Lifecycle.State.STARTED, FieldsStateHandler(this)))
        observe(
            LifecycleObserveJob3(viewModel.registrationButtonState(), viewLifecycleOwner, Lifecycle.State.STARTED) { enabled ->
                binding.registrationButton.setFirstButtonEnabled(enabled)
            }
        )
        observe(
            LifecycleObserveJob4(viewModel.toolbarSubTitle(), viewLifecycleOwner, Lifecycle.State.STARTED) { subTitle ->
                binding.toolbar.subtitle = getString(subTitle.titleRes)
                binding.toolbar.setOnClickListener(
                    if (subTitle.isClickable) View.OnClickListener { viewModel.onRegistrationTypeClick() } else null
                )
            }
        )
    }

    private fun observe(job: suspend (CoroutineScope) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { job(this) }
    }

    fun handleSingleEventState(event: RegistrationEvent) {
        when (event) {
            is RegistrationEvent.ShowCaptcha ->
                captchaDialogDelegate.show(this, CAPTCHA_KEY, event.userActionRequired, getString(R.string.registration))
            is RegistrationEvent.ShowPicker -> showChooser(event)
            is RegistrationEvent.ShowPickerSheet -> PickerDialog.show(childFragmentManager, event.params)
            is RegistrationEvent.ShowRegistrationTypes ->
                RegistrationChoiceBottomSheet.newInstance(event.types).show(childFragmentManager, RegistrationChoiceBottomSheet.REQUEST_KEY)
            is RegistrationEvent.ShowRules -> dialogLauncher.show(
                DialogFields(
                    title = getString(R.string.reg_rules_title),
                    message = event.file.readText(),
                    positiveButtonText = getString(android.R.string.ok),
                ),
                childFragmentManager,
            )
            RegistrationEvent.ShowPoliticalExposedPersonInfo -> dialogLauncher.show(
                DialogFields(
                    title = getString(R.string.reg_politically_exposed_person),
                    message = getString(R.string.reg_politically_exposed_person_info),
                    positiveButtonText = getString(android.R.string.ok),
                ),
                childFragmentManager,
            )
            is RegistrationEvent.ShowError ->
                snackbarManager.show(SnackbarModel(SnackBarType.Error, event.message), this)
        }
    }

    /** A list to pick a bonus, region, city, document or citizenship from. */
    private fun showChooser(event: RegistrationEvent.ShowPicker) {
        AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(event.items.map { it.title }.toTypedArray(), event.items.indexOfFirst { it.id == event.selectedId }) { dialog, which ->
                viewModel.onPickerItemSelected(event.fieldType, event.items[which])
                dialog.dismiss()
            }
            .show()
    }

    fun handleRegistrationFieldsStateState(state: RegistrationUiState) {
        binding.progress.isVisible = state is RegistrationUiState.Loading ||
            (state is RegistrationUiState.Content && state.uiModel.isLoading)
        if (state is RegistrationUiState.Content) fieldsAdapter.items = state.uiModel.items
    }

    companion object {
        const val KEY_REGISTRATION_TYPES = "KEY_REGISTRATION_TYPES"
        private const val CAPTCHA_KEY = "REGISTRATION_CAPTCHA_KEY"

        fun newInstance(registrationTypeIds: List<Int>): RegistrationFragment = RegistrationFragment().apply {
            arguments = bundleOf(KEY_REGISTRATION_TYPES to registrationTypeIds.toIntArray())
        }
    }

    private class HandleOpenCalendarAction : () -> Unit {
        override fun invoke() {
        }
    }

    /**
     * Turns the view model's social log-in entry point into a plain (SocialData) -> Unit callback
     * and keeps the view model for as long as the callback is held.
     */
    private class SocialLogInHandler(
        private val viewModel: RegistrationViewModel
    ) : (SocialData) -> Unit {
        override fun invoke(p1: SocialData) {
            viewModel.onSocialLogIn(p1)
        }
    }

    /**
     * Same kind of adapter, for cancelling the captcha.
     */
    private class CaptchaCancelHandler(
        private val viewModel: RegistrationViewModel
    ) : () -> Unit {
        override fun invoke() {
            viewModel.onCaptchaCancel()
        }
    }

    /**
     * Same kind of adapter, passing the confirmed captcha action to the view model.
     */
    private class CaptchaConfirmHandler(
        private val viewModel: RegistrationViewModel
    ) : (UserActionCaptcha) -> Unit {
        override fun invoke(p1: UserActionCaptcha) {
            viewModel.onConfirmCaptcha(p1)
        }
    }

    /**
     * Lets a suspend lambda serve as a FlowCollector; emit suspends until the action returns, so
     * the next value is not taken before the current one is handled.
     */
    private class ActionCollector1<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    // Collects the flow while the owner's lifecycle is at least in the given state
    private class LifecycleObserveJob1<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // When the lifecycle drops below minActiveState, flowWithLifecycle stops collecting
            // upstream and starts again when it rises, so a cold flow starts over from its first
            // value.
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector1(action))
        }
    }

    private class ActionCollector2<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    /**
     * Same body as LifecycleObserveJob1; the four numbered pairs differ only in which collector
     * class they create.
     */
    private class LifecycleObserveJob2<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector2(action))
        }
    }

    private class ActionCollector3<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    private class LifecycleObserveJob3<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector3(action))
        }
    }

    private class ActionCollector4<T>(
        private val action: suspend (T) -> Unit
    ) : FlowCollector<T> {
        override suspend fun emit(value: T) {
            action.invoke(value)
        }
    }

    private class LifecycleObserveJob4<T>(
        private val flow: Flow<T>,
        private val lifecycleOwner: LifecycleOwner,
        private val minActiveState: Lifecycle.State,
        private val action: suspend (T) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            flow.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect(ActionCollector4(action))
        }
    }

    /**
     * Suspend action with the shape that a LifecycleObserveJob expects; it passes each event to
     * the fragment one at a time.
     */
    private class SingleEventHandler(
        private val fragment: RegistrationFragment
    ) : suspend (RegistrationEvent) -> Unit {
        override suspend fun invoke(p1: RegistrationEvent) {
            fragment.handleSingleEventState(p1)
        }
    }

    /**
     * Same shape as SingleEventHandler, for the fields' UI state.
     */
    private class FieldsStateHandler(
        private val fragment: RegistrationFragment
    ) : suspend (RegistrationUiState) -> Unit {
        override suspend fun invoke(p1: RegistrationUiState) {
            fragment.handleRegistrationFieldsStateState(p1)
        }
    }

    private class InsetsListener(
        private val consumeInsets: Boolean,
        private val fragment: RegistrationFragment
    ) : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // requireView throws IllegalStateException when the fragment has no view, so insets
            // must only be dispatched while the view exists.
            val fragmentContainer = fragment.requireView()

            fragmentContainer.applyInsets(
                top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            )

            // This holds only on API 30 and above; on Q and earlier the list padding and the
            // bottom translation keep their previous values.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val navigationBarsBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                val navigationBarsBottomExcludingIme = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                // The difference between the two bottoms, floored at zero: 900 and 48 give 852,
                // while 48 and 48 give 0, so there is no lift.
                val imePadding = max(navigationBarsBottom - navigationBarsBottomExcludingIme, 0)
                // pad the scrolling content
                fragment.binding.rvContent.setPadding(
                    fragment.binding.rvContent.paddingLeft,
                    fragment.binding.rvContent.paddingTop,
                    fragment.binding.rvContent.paddingRight,
                    imePadding
                )
                // lift the bottom container by the same amount
                fragment.binding.bottomContainer.translationY = -imePadding.toFloat()
            }

            // Returning CONSUMED stops the insets from reaching child views; returning the insets
            // unchanged lets them dispatch further.
            return if (consumeInsets) {
                WindowInsetsCompat.CONSUMED
            } else {
                insets
            }
        }
    }
}
