package pickerdi

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject
import org.melvorix.picker.impl.presentation.PickerStateHolder

/** Builds the picker's input holder on the view model's saved state. */
class PickerStateHolderFactory @Inject constructor() {
    fun create(handle: SavedStateHandle) = PickerStateHolder(handle)
}
