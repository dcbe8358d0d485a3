package dialogs

import androidx.fragment.app.DialogFragment
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.onexuser.domain.registration.RegistrationChoiceType
import ih.CountryDialogFactory
import javax.inject.Inject

/** The long list of phone codes; the chosen country goes back under the request key. */
class CountryPhonePrefixDialogProvider @Inject constructor(private val factory: CountryDialogFactory) {
    fun create(choices: List<RegistrationChoice>, type: RegistrationChoiceType, requestKey: String): DialogFragment =
        factory.createPickerDialog(choices, type, requestKey)
}

/** The short list of phone codes; the chosen country goes back under the request key. */
class RegistrationChoiceDialogProvider @Inject constructor(private val factory: CountryDialogFactory) {
    fun create(choices: List<RegistrationChoice>, type: RegistrationChoiceType, requestKey: String): DialogFragment =
        factory.createChoiceDialog(choices, type, requestKey, needResultParcelable = true)
}
