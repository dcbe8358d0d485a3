package picker

import androidx.fragment.app.FragmentManager
import javax.inject.Inject
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.picker.impl.presentation.PickerDialog

/** Opens the picker sheet (screens get it injected). */
class PickerDialogFactory @Inject constructor() {
    fun show(fragmentManager: FragmentManager, params: PickerParams) = PickerDialog.show(fragmentManager, params)
}
