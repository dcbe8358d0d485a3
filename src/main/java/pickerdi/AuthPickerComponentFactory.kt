package pickerdi

import org.melvorix.picker.api.presentation.PickerParams

/**
 * Builds the picker's component for one sheet; the Application serves it under this class.
 */
interface AuthPickerComponentFactory {
    fun create(params: PickerParams): AuthPickerComponent
}
