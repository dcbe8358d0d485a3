package org.melvorix.themesettings.impl.presentation.timepicker

import android.widget.NumberPicker
import org.melvorix.themesettings.impl.presentation.timepicker.model.NumberPickerUiModel

fun NumberPicker.setup(model: NumberPickerUiModel) {
    // The old texts go first: a shorter range must not be checked against them.
    displayedValues = null
    minValue = model.minValue
    maxValue = model.maxValue
    displayedValues = model.displayedValues.toTypedArray()
}
