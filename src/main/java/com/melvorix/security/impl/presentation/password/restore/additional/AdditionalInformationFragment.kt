/*
 * Runs a password-restore step in which the user fills in extra personal fields, shown as a
 * RecyclerView list, and then confirms them. The fragment only draws and forwards: adapter
 * callbacks, clicks and dialog results go to AdditionalInformationViewModel, and four flows from
 * it drive the list items, the confirm button state, error snackbars and one-off UiActions. Each
 * UiAction opens a dialog or chooser under a fixed request key, and onCreate registers one result
 * listener per key that passes the picked value back to the view model. The dependency component
 * is built lazily from the restore data and navigation handed to newInstance.
 */
package com.melvorix.security.impl.presentation.password.restore.additional

import ak.ColorCompat
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.melvorix.onexuser.domain.FieldName
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.onexuser.domain.registration.RegistrationChoiceType
import com.melvorix.onexuser.presentation.NavigationEnum
import com.melvorix.security.impl.databinding.FragmentAdditionalInfoBinding
import com.melvorix.security.impl.presentation.password.restore.additional.adapter.AdditionalInformationAdapter
import com.melvorix.security.impl.presentation.password.restore.additional.adapter.AdditionalInformationItemDecoration
import dl4.AttrRes
import gx.RegistrationScreenFactory
import hh.AdditionalInformationComponent
import hh.AdditionalInformationComponentFactory
import dialogs.setFirstButtonResultListener
import hl4.setRegistrationChoiceResultListener
import ii4.ComponentProvider
import ii4.router
import kotlinx.coroutines.launch
import ng.R
import arguments.ArgumentDelegate
import org.melvorix.uikit.utils.delegates.ParcelableArgumentDelegate
import org.melvorix.personal.api.presentation.model.country_params.CountryChoiceScreenParams
import org.melvorix.personal.api.presentation.model.location_params.LocationChoiceScreenParams
import org.melvorix.personal.api.presentation.model.location_params.LocationTypeScreenParam
import org.melvorix.security.api.presentation.models.TokenRestoreData
import org.melvorix.ui_common.fragment.BaseFragment
import org.melvorix.ui_common.fragment.doOnBackPressed
import org.melvorix.ui_common.snackbar.SnackbarManager
import org.melvorix.ui_common.utils.AndroidUtilities
import org.melvorix.ui_common.utils.closeKeyboard
import org.melvorix.ui_common.utils.safeShow
import org.melvorix.ui_common.utils.setParcelableResultListener
import org.melvorix.ui_common.utils.updatePaddings
import org.melvorix.ui_common.viewcomponents.dialogs.DatePickerDialogFragment
import org.melvorix.ui_common.viewcomponents.viewBinding
import org.melvorix.ui_common.viewmodel.core.SavedStateViewModelFactory
import org.melvorix.uikit.components.dialog.ActionDialogManager
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.snackbar.SnackBarType
import org.melvorix.uikit.components.snackbar.SnackbarModel
import ui2.PersonalScreenFactory
import xj.DimenRes
import xj.StringResources
import xj.StyleRes
import java.util.Calendar

class AdditionalInformationFragment : BaseFragment(R.layout.fragment_additional_info) {

    /**
     * The four lateinit fields are filled by component.inject in injectDependencies, so reading
     * any of them before that call throws UninitializedPropertyAccessException.
     */
    lateinit var personalScreenFactory: PersonalScreenFactory

    lateinit var registrationScreenFactory: RegistrationScreenFactory

    lateinit var actionDialogManager: ActionDialogManager

    lateinit var snackbarManager: SnackbarManager

    /**
     * Refreshed on every insets pass in setupInsets from whether the IME is currently visible.
     */
    private var keyboardVisible = false

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread.
     * Building the component reads tokenRestoreData and navigation from the arguments, so the
     * fragment has to be created through newInstance.
     */
    private val component: AdditionalInformationComponent by lazy(LazyThreadSafetyMode.NONE) {
        val application = requireActivity().application
        val provider = application as? ComponentProvider
        if (provider != null) {
            // The factory map is keyed by class; a missing entry or a value of another type falls
            // through to the error below.
            val factoryProvider = provider.componentFactories()[AdditionalInformationComponentFactory::class.java]
            val factory = factoryProvider?.get() as? AdditionalInformationComponentFactory
            if (factory != null) {
                return@lazy factory.create(
                    router(),
                    AdditionalInformationModule(tokenRestoreData, navigation)
                )
            }
        }
        // Reached when the application is not a ComponentProvider or has no matching factory,
        // failing fast with IllegalStateException.
        error("Cannot create dependency ${AdditionalInformationComponentFactory::class.java}")
    }

    /**
     * The first access also forces the lazy component; the fragment is passed as the saved-state
     * owner so the view model can read its saved state.
     */
    private val viewModel by viewModels<AdditionalInformationViewModel> {
        SavedStateViewModelFactory(component.viewModelFactory(), this)
    }

    private val binding by viewBinding(FragmentAdditionalInfoBinding::bind)

    /**
     * The lambdas reach viewModel only when they are invoked, so the adapter can be created at
     * construction time, before the view or the component exist.
     */
    private val additionalInformationAdapter = AdditionalInformationAdapter(
        { text, fieldName -> viewModel.onTextChanged(text, fieldName) },
        { phone, fieldName -> viewModel.onPhoneChanged(phone, fieldName) },
        { viewModel.onPhoneCodeClick() },
        { fieldName -> viewModel.onFieldClick(fieldName) }
    )

    /**
     * Parcelable restore data read and written under this argument key; it is passed into
     * AdditionalInformationModule when the component is built.
     */
    private var tokenRestoreData: TokenRestoreData by ParcelableArgumentDelegate("BUNDLE_TOKEN_RESTORE_DATA")

    private var navigation: NavigationEnum by ArgumentDelegate("bundle_navigation")

    /**
     * Returns the bottom padding the keyboard needs: the IME bottom inset minus the bottom inset
     * of Type.d(), or 0 when the IME is hidden. For example, an IME bottom of 900 px and a
     * Type.d() bottom of 100 px give 800 px.
     */
    private fun computeImeHeight(insets: WindowInsetsCompat): Int {
        return if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
            insets.getInsets(WindowInsetsCompat.Type.ime()).bottom -
                insets.getInsets(WindowInsetsCompat.Type.d()).bottom
        } else {
            0
        }
    }

    /**
     * The request key matches initCloseProcessDialogListener, so only the first button
     * ("interrupt") reaches the view model; no listener for the second button is registered here.
     */
    private fun showBackDialog() {
        actionDialogManager.showDialog(
            DialogFields(
                title = getString(StringResources.attention),
                message = getString(StringResources.close_the_activation_process_new),
                positiveButtonText = getString(StringResources.interrupt),
                negativeButtonText = getString(StringResources.cancel),
                requestKey = "REQUEST_BACK_DIALOG_KEY",
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    /**
     * Both phone-choice variants share REGISTRATION_CHOICE_ITEM_KEY, so the single listener in
     * onCreate handles a pick from either one.
     */
    private fun showPhoneChoices(choices: List<RegistrationChoice>) {
        registrationScreenFactory
            .createChoiceDialog(choices, RegistrationChoiceType.PHONE, "REGISTRATION_CHOICE_ITEM_KEY")
            .safeShow(childFragmentManager)
    }

    /**
     * Same as showPhoneChoices, but it opens the searchable dialog and passes true as the
     * factory's last argument.
     */
    private fun showPhoneChoicesWithSearch(choices: List<RegistrationChoice>) {
        registrationScreenFactory
            .createChoiceDialogWithSearch(choices, RegistrationChoiceType.PHONE, "REGISTRATION_CHOICE_ITEM_KEY", true)
            .safeShow(childFragmentManager)
    }

    /**
     * This key is also used by showErrorDialog, so its OK button ends up here.
     */
    private fun initRottenTokenErrorDialogListener() {
        setFirstButtonResultListener("REQUEST_ROTTEN_TOKEN_ERROR_DIALOG_KEY") {
            viewModel.onRottenTokenErrorConfirmed()
        }
    }

    /**
     * maxDate is the same instant as the initial calendar, so the preselected day is also the
     * latest day the picker allows.
     */
    private fun showDateDialog(calendar: Calendar) {
        DatePickerDialogFragment.show(
            childFragmentManager,
            { year, month, dayOfMonth -> viewModel.onDateSelected(year, month, dayOfMonth) },
            calendar,
            StyleRes.ThemeOverlay_AppTheme_MaterialCalendar_DatePicker,
            maxDate = calendar.timeInMillis
        )
    }

    /**
     * The result comes back as a RegistrationChoice under CITY_CHOOSE_ITEM_KEY and is handled by
     * initCityChooserDialogListener.
     */
    private fun showCityChooser(regionId: Int, selectedCountryId: Int) {
        personalScreenFactory.showLocationChoiceDialog(
            childFragmentManager,
            LocationChoiceScreenParams(
                LocationTypeScreenParam.ShowCities(regionId, selectedCountryId),
                "CITY_CHOOSE_ITEM_KEY"
            )
        )
    }

    /**
     * The result comes back under REGION_CHOOSE_ITEM_KEY and is handled by
     * initRegionChooserDialogListener.
     */
    private fun showRegionChooser(countryId: Int, selectedRegionId: Int) {
        personalScreenFactory.showLocationChoiceDialog(
            childFragmentManager,
            LocationChoiceScreenParams(
                LocationTypeScreenParam.ShowRegions(countryId, selectedRegionId),
                "REGION_CHOOSE_ITEM_KEY"
            )
        )
    }

    private fun showCountryChooser(selectedCountryId: Int) {
        personalScreenFactory.showCountryChoiceDialog(
            childFragmentManager,
            CountryChoiceScreenParams("COUNTRY_CHOOSE_ITEM_KEY", selectedCountryId)
        )
    }

    /**
     * Pressing OK triggers the REQUEST_REQUEST_ERROR_KEY listener set in onCreate, which then
     * shows a network-error snackbar.
     */
    private fun showRequestErrorDialog() {
        actionDialogManager.showDialog(
            DialogFields(
                title = getString(StringResources.error),
                message = getString(StringResources.request_error),
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_REQUEST_ERROR_KEY",
                alertType = AlertType.WARNING
            ),
            childFragmentManager
        )
    }

    /**
     * Uses the rotten-token request key, so confirming any message shown this way calls
     * onRottenTokenErrorConfirmed.
     */
    private fun showErrorDialog(message: String) {
        actionDialogManager.showDialog(
            DialogFields(
                title = getString(StringResources.error),
                message = message,
                positiveButtonText = getString(StringResources.ok_new),
                requestKey = "REQUEST_ROTTEN_TOKEN_ERROR_DIALOG_KEY",
                alertType = AlertType.INFO
            ),
            childFragmentManager
        )
    }

    /**
     * Maps each one-off action to a dialog. ShowCityChooser passes regionId first and
     * ShowRegionChooser passes countryId first, matching the parameter order of the two chooser
     * methods.
     */
    private fun handleState(state: AdditionalInformationViewModel.UiAction) {
        when (state) {
            AdditionalInformationViewModel.UiAction.ShowBackDialog -> showBackDialog()
            is AdditionalInformationViewModel.UiAction.ShowCountryChooser -> showCountryChooser(state.selectedCountryId)
            is AdditionalInformationViewModel.UiAction.ShowDatePicker -> showDateDialog(state.calendar)
            is AdditionalInformationViewModel.UiAction.ShowRottenTokenError -> showErrorDialog(state.message)
            is AdditionalInformationViewModel.UiAction.ShowCityChooser -> showCityChooser(state.regionId, state.countryId)
            is AdditionalInformationViewModel.UiAction.ShowRegionChooser -> showRegionChooser(state.countryId, state.regionId)
            is AdditionalInformationViewModel.UiAction.ShowRequestError -> showRequestErrorDialog()
            is AdditionalInformationViewModel.UiAction.ShowPhoneChoices -> showPhoneChoices(state.choices)
            is AdditionalInformationViewModel.UiAction.ShowPhoneChoicesWithSearch -> showPhoneChoicesWithSearch(state.choices)
        }
    }

    private fun initCloseProcessDialogListener() {
        setFirstButtonResultListener("REQUEST_BACK_DIALOG_KEY") {
            viewModel.onCloseProcessConfirmed()
        }
    }

    private fun initCountryChooserDialogListener() {
        setParcelableResultListener("COUNTRY_CHOOSE_ITEM_KEY") { country: GeoCountry ->
            viewModel.onCountrySelected(country)
        }
    }

    private fun initCityChooserDialogListener() {
        setParcelableResultListener("CITY_CHOOSE_ITEM_KEY") { city: RegistrationChoice ->
            viewModel.onLocationSelected(city, FieldName.CITY)
        }
    }

    private fun initRegionChooserDialogListener() {
        setParcelableResultListener("REGION_CHOOSE_ITEM_KEY") { region: RegistrationChoice ->
            viewModel.onLocationSelected(region, FieldName.REGION)
        }
    }

    /**
     * Calling super first and then inject fills the lateinit managers and factories; this is also
     * where the lazy component is usually built first.
     */
    override fun injectDependencies() {
        super.injectDependencies()
        component.inject(this)
    }

    /**
     * Result listeners are registered in onCreate so that they exist again after recreation, when
     * a dialog that is still showing delivers its result; each key must match the one used when
     * that dialog was shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRottenTokenErrorDialogListener()
        initCloseProcessDialogListener()
        initCountryChooserDialogListener()
        initCityChooserDialogListener()
        initRegionChooserDialogListener()
        setFirstButtonResultListener("REQUEST_REQUEST_ERROR_KEY") {
            snackbarManager.show(
                SnackbarModel(SnackBarType.Error, getString(StringResources.network_error)),
                this
            )
        }
        // Only the chosen item's id is forwarded, whichever phone-choice dialog produced it.
        setRegistrationChoiceResultListener("REGISTRATION_CHOICE_ITEM_KEY") { result ->
            viewModel.onPhoneCodeSelected(result.id)
        }
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        super.onInitView(savedInstanceState)
        // The decoration gets the content background colour, a 16-dimen corner radius and two
        // spacing dimens read from resources.
        binding.recyclerView.addItemDecoration(
            AdditionalInformationItemDecoration(
                ColorCompat.getAttrColor(requireContext(), AttrRes.uikitContentBackground),
                resources.getDimensionPixelSize(DimenRes.corner_radius_16).toFloat(),
                resources.getDimensionPixelSize(DimenRes.space_16),
                resources.getDimensionPixelSize(DimenRes.space_12)
            )
        )
        binding.recyclerView.adapter = additionalInformationAdapter
        binding.buttons.setFirstButtonClickListener {
            // The keyboard is hidden before confirming, so it does not stay open over whatever the
            // confirm step shows next.
            AndroidUtilities.hideKeyboard(requireContext(), requireActivity().currentFocus, 0)
            viewModel.onConfirmClick()
        }
        // The toolbar arrow and the system back press both go to onBackClick, so the view model
        // alone decides whether to show ShowBackDialog or leave.
        binding.toolbar.setNavigationOnClickListener {
            viewModel.onBackClick()
        }
        doOnBackPressed {
            viewModel.onBackClick()
        }
    }

    /**
     * Each flow is collected in the view lifecycle's scope through flowWithLifecycle(STARTED):
     * collection pauses when the view drops below STARTED, restarts when it comes back, and stops
     * for good when the view is destroyed.
     */
    override fun onObserveData() {
        super.onObserveData()

        val messageStream = viewModel.getMessageStream()
        val messageOwner = viewLifecycleOwner
        messageOwner.lifecycleScope.launch {
            messageStream.flowWithLifecycle(messageOwner.lifecycle, Lifecycle.State.STARTED).collect { message ->
                snackbarManager.show(
                    SnackbarModel(SnackBarType.Error, message),
                    this@AdditionalInformationFragment
                )
            }
        }

        val actionStream = viewModel.getActionStream()
        val actionOwner = viewLifecycleOwner
        actionOwner.lifecycleScope.launch {
            // Actions are handled one at a time in the order the view model emits them.
            actionStream.flowWithLifecycle(actionOwner.lifecycle, Lifecycle.State.STARTED).collect { action ->
                handleState(action)
            }
        }

        val itemsStream = viewModel.getItemsStream()
        val itemsOwner = viewLifecycleOwner
        itemsOwner.lifecycleScope.launch {
            // The adapter receives the whole list each time; partial updates are not sent from
            // here.
            itemsStream.flowWithLifecycle(itemsOwner.lifecycle, Lifecycle.State.STARTED).collect { items ->
                additionalInformationAdapter.setItems(items)
            }
        }

        val buttonEnabledStream = viewModel.getConfirmButtonEnabledStream()
        val buttonOwner = viewLifecycleOwner
        buttonOwner.lifecycleScope.launch {
            buttonEnabledStream.flowWithLifecycle(buttonOwner.lifecycle, Lifecycle.State.STARTED).collect { enabled ->
                binding.buttons.setFirstButtonEnabled(enabled)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The keyboard is closed before the mode is switched, so it does not stay open over the
        // next screen.
        closeKeyboard()
        // SOFT_INPUT_ADJUST_PAN
        requireActivity().window.setSoftInputMode(32)
    }

    override fun onResume() {
        // The mode is set on every resume and changed again on pause, so it only holds while this
        // screen is in the foreground.
        super.onResume()
        // SOFT_INPUT_ADJUST_RESIZE
        requireActivity().window.setSoftInputMode(16)
    }

    override fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            // The top padding comes from the Type.e() top inset, and the bottom padding is the IME
            // height from computeImeHeight, which keeps the list and buttons above the keyboard.
            requireView().updatePaddings(
                top = insets.getInsets(WindowInsetsCompat.Type.e()).top,
                bottom = computeImeHeight(insets)
            )
            // Returning CONSUMED stops child views from receiving these insets again, so padding
            // is not applied twice.
            WindowInsetsCompat.CONSUMED
        }
    }

    companion object {
        /**
         * Both arguments must be set before the fragment is attached, since the lazy component
         * reads them when it is first built.
         */
        fun newInstance(
            tokenRestoreData: TokenRestoreData,
            navigation: NavigationEnum
        ): AdditionalInformationFragment {
            val fragment = AdditionalInformationFragment()
            fragment.tokenRestoreData = tokenRestoreData
            fragment.navigation = navigation
            return fragment
        }
    }
}
