/*
 * Builds country choice dialogs. The factory packs the choices, type, request key and result form
 * into the fragment's arguments, and CountryChoiceDialog reads them back to show a single-choice
 * list. Because everything lives in the arguments, the dialog can be recreated with them. Tapping
 * a row posts a fragment result to the parent fragment manager under the request key, then closes
 * the dialog.
 */
package ih

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.melvorix.onexuser.domain.registration.RegistrationChoice
import com.melvorix.onexuser.domain.registration.RegistrationChoiceType
import javax.inject.Inject

/** Lists of countries (phone codes) to choose from; the chosen one goes back under the request key. */
class CountryDialogFactory @Inject constructor() {

    /**
     * When needResultParcelable is false, the result is the choice's id; when true, it is the
     * whole RegistrationChoice.
     */
    fun createChoiceDialog(
        choices: List<RegistrationChoice>,
        type: RegistrationChoiceType,
        requestKey: String,
        needResultParcelable: Boolean = false,
    ): DialogFragment = CountryChoiceDialog().apply {
        // The choices are copied into an ArrayList because the bundle stores a parcelable list, so
        // RegistrationChoice has to be Parcelable.
        arguments = bundleOf(CHOICES to ArrayList(choices), TYPE to type, KEY to requestKey, PARCELABLE to needResultParcelable)
    }

    /** The long list: the same choice, the whole list. */
    fun createPickerDialog(choices: List<RegistrationChoice>, type: RegistrationChoiceType, requestKey: String): DialogFragment =
        createChoiceDialog(choices, type, requestKey, needResultParcelable = true)

    class CountryChoiceDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = requireArguments()
            @Suppress("DEPRECATION")
            val choices = args.getParcelableArrayList<RegistrationChoice>(CHOICES).orEmpty()
            // A choice with an empty code shows its text alone; otherwise the code goes in
            // brackets, for example Spain (+34).
            val labels = choices.map { if (it.code.isEmpty()) it.text else "${it.text} (${it.code})" }.toTypedArray()
            // The first choice marked selected is pre-checked; indexOfFirst gives -1 when none is
            // marked, and then no row is checked.
            return AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(labels, choices.indexOfFirst { it.selected }) { _, which ->
                    val key = args.getString(KEY).orEmpty()
                    val choice = choices[which]
                    // The bundle entry uses the request key as its name, so the listener reads the
                    // result under the same key it registered.
                    parentFragmentManager.setFragmentResult(key, bundleOf(key to if (args.getBoolean(PARCELABLE)) choice else choice.id))
                    dismiss()
                }
                .create()
        }
    }

    private companion object {
        const val CHOICES = "CHOICES"
        const val TYPE = "TYPE"
        const val KEY = "KEY"
        const val PARCELABLE = "PARCELABLE"
    }
}
