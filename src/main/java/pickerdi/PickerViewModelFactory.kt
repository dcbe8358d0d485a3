package pickerdi

import javax.inject.Inject
import org.melvorix.picker.api.presentation.PickerParams
import org.melvorix.picker.impl.presentation.PickerStateHolder
import org.melvorix.picker.impl.presentation.PickerTexts
import org.melvorix.picker.impl.presentation.PickerViewModel

/** Builds the picker's view model for the params the sheet was opened with. */
class PickerViewModelFactory @Inject constructor(private val params: PickerParams) {
    fun create(stateHolder: PickerStateHolder, texts: PickerTexts) = PickerViewModel(params, texts, stateHolder)
}
