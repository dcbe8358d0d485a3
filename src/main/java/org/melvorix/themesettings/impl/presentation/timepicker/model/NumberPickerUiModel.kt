package org.melvorix.themesettings.impl.presentation.timepicker.model

/** A number picker's range and the text shown for each value. */
data class NumberPickerUiModel(val minValue: Int, val maxValue: Int, val displayedValues: List<String>)
