/*
 * Opens everything the profile edit screen shows over itself and routes the answers back to
 * RecyclerProfileEditViewModel. openProfileEditChooser and showProfileEditAction show choosers and
 * dialogs on the child fragment manager, each tagged with a request key. listenProfileEditResults
 * registers listeners on the same keys, so an answer only arrives when both sides use the same
 * constant. The calendar is the exception: its answer goes straight to the view model through a
 * callback. profileEditComponent supplies the injector the fragment needs before any of this runs.
 */
package org.melvorix.personal.impl.presentation.edit.recycler

import android.app.DatePickerDialog
import androidx.fragment.app.Fragment
import captcha.CaptchaDialogDelegate
import componentdependencies.HasComponentDependencies
import componentdependencies.fragmentDependency
import com.google.gson.Gson
import com.melvorix.onexuser.data.models.profile.document.DocumentType
import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import coreresources.StringResources
import dialogs.setResultListener
import java.util.Calendar
import org.melvorix.personal.api.presentation.model.country_params.CountryChoiceScreenParams
import org.melvorix.personal.api.presentation.model.location_params.LocationChoiceScreenParams
import org.melvorix.personal.api.presentation.model.location_params.LocationTypeScreenParam
import org.melvorix.personal.impl.presentation.countries.CountryChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.documentchoice.RedesignedDocumentChoiceBottomSheetDialog
import org.melvorix.personal.impl.presentation.documentchoice.params.DocumentChoiceScreenParams
import org.melvorix.personal.impl.presentation.edit.recycler.delegates.click.OnClickUiAction
import org.melvorix.personal.impl.presentation.locationchoice.LocationChoiceBottomSheetDialog
import org.melvorix.uikit.components.dialog.AlertType
import org.melvorix.uikit.components.dialog.DialogFields
import org.melvorix.uikit.components.dialog.DialogLauncher
import personalinjection.PersonalDataComponent
import personalinjection.PersonalDataComponentFactory

/*
 * What the profile edit screens open over themselves: the choosers, the calendar, the exit and
 * message dialogs, the captcha; and where their answers go in the view model.
 */

internal const val PROFILE_EDIT_CAPTCHA_KEY = "PROFILE_EDIT_CAPTCHA_KEY"
/**
 * Each request key is used twice: once when a dialog or chooser is shown and once in
 * listenProfileEditResults. If the two differ, the answer is never delivered.
 */
private const val EXIT_DIALOG_KEY = "PROFILE_EDIT_EXIT_DIALOG_KEY"
private const val COUNTRY_KEY = "PROFILE_EDIT_COUNTRY_KEY"
private const val LOCATION_KEY = "PROFILE_EDIT_LOCATION_KEY"
private const val DOCUMENT_KEY = "PROFILE_EDIT_DOCUMENT_KEY"

/** The component the profile edit screens are injected from, for the screen's router. */
internal fun Fragment.profileEditComponent(): PersonalDataComponent {
    // Throws when the application does not implement HasComponentDependencies or has no provider
    // for this factory. requireActivity also throws if the fragment is not attached.
    val factory = (requireActivity().application as? HasComponentDependencies)
        ?.dependencyProviders()?.get(PersonalDataComponentFactory::class.java)?.get() as? PersonalDataComponentFactory
        ?: throw IllegalStateException("Cannot create dependency ${PersonalDataComponentFactory::class.java}")
    return factory.create(fragmentDependency(this))
}

/** Hands the dialogs' and choosers' answers to [viewModel]; called once the view exists. */
internal fun Fragment.listenProfileEditResults(viewModel: RecyclerProfileEditViewModel, captchaDialogDelegate: CaptchaDialogDelegate) {
    setResultListener(EXIT_DIALOG_KEY, ExitClickReference(viewModel))
    // The captcha answer comes back under PROFILE_EDIT_CAPTCHA_KEY, the same key showCaptcha opens
    // the dialog with. Cancelling and confirming each get their own callback.
    captchaDialogDelegate.listen(
        this, PROFILE_EDIT_CAPTCHA_KEY, CaptchaCancelledReference(viewModel), CaptchaConfirmedReference(viewModel),
    )
    val onCountry = CountrySelectedReference(viewModel)
    val onLocation = LocationSelectedReference(viewModel)
    val onDocument = DocumentSelectedReference(viewModel)
    // The listeners sit on childFragmentManager because the choosers are shown there, and they are
    // tied to viewLifecycleOwner so they go away with the view. Each bundle holds its value under
    // the request key itself; a missing value, or one of another type, is ignored.
    childFragmentManager.setFragmentResultListener(COUNTRY_KEY, viewLifecycleOwner) { key, bundle ->
        (bundle.getSerializable(key) as? GeoCountry)?.let(onCountry)
    }
    // Regions and cities both answer under this one key; the view model decides which field the
    // choice fills.
    childFragmentManager.setFragmentResultListener(LOCATION_KEY, viewLifecycleOwner) { key, bundle ->
        bundle.getParcelable<RegistrationChoice>(key)?.let(onLocation)
    }
    // The document type arrives as a JSON string and is rebuilt with Gson before it reaches the
    // view model.
    childFragmentManager.setFragmentResultListener(DOCUMENT_KEY, viewLifecycleOwner) { key, bundle ->
        bundle.getString(key)?.let { onDocument(Gson().fromJson(it, DocumentType::class.java)) }
    }
}

internal fun Fragment.showProfileEditAction(action: RecyclerProfileEditViewModel.UiAction, dialogLauncher: DialogLauncher) {
    // The exit dialog carries EXIT_DIALOG_KEY, so its answer reaches the listener set in
    // listenProfileEditResults. The message dialog sets no request key and has only an OK button,
    // so nothing listens for it.
    val fields = when (action) {
        RecyclerProfileEditViewModel.UiAction.ShowExitDialog -> DialogFields(
            title = getString(StringResources.caution),
            message = getString(StringResources.profile_edit_exit_message),
            positiveButtonText = getString(StringResources.profile_edit_exit),
            negativeButtonText = getString(StringResources.cancel),
            requestKey = EXIT_DIALOG_KEY,
            alertType = AlertType.WARNING,
        )
        is RecyclerProfileEditViewModel.UiAction.ShowMessage -> DialogFields(
            title = getString(StringResources.error),
            message = action.message,
            positiveButtonText = getString(StringResources.ok_new),
            alertType = AlertType.WARNING,
        )
    }
    dialogLauncher.showWithTag(fields, childFragmentManager)
}

internal fun Fragment.openProfileEditChooser(action: OnClickUiAction, viewModel: RecyclerProfileEditViewModel) {
    // Each chooser gets the id currently selected in its field and the request key its result must
    // come back under. Regions are listed for the chosen country, and cities for the chosen
    // region.
    when (action) {
        is OnClickUiAction.ShowCountries -> CountryChoiceBottomSheetDialog.show(
            childFragmentManager, CountryChoiceScreenParams(action.selectedCountryId, COUNTRY_KEY),
        )
        is OnClickUiAction.ShowRegions -> LocationChoiceBottomSheetDialog.show(
            childFragmentManager,
            LocationChoiceScreenParams(LocationTypeScreenParam.ShowRegions(action.countryId, action.selectedRegionId), LOCATION_KEY),
        )
        is OnClickUiAction.ShowCities -> LocationChoiceBottomSheetDialog.show(
            childFragmentManager,
            LocationChoiceScreenParams(LocationTypeScreenParam.ShowCities(action.regionId, action.selectedCityId), LOCATION_KEY),
        )
        is OnClickUiAction.ShowDocuments -> RedesignedDocumentChoiceBottomSheetDialog.show(
            childFragmentManager, DocumentChoiceScreenParams(action.countryId, action.selectedDocumentId, DOCUMENT_KEY),
        )
        is OnClickUiAction.ShowDatePicker -> DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth -> viewModel.onDateSelected(action.key, year, month, dayOfMonth) },
            action.date.get(Calendar.YEAR),
            action.date.get(Calendar.MONTH),
            action.date.get(Calendar.DAY_OF_MONTH),
        ).show()
    }
}
