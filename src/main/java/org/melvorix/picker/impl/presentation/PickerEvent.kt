package org.melvorix.picker.impl.presentation

/**
 * One-shot results of the picker sheet.
 */
sealed interface PickerEvent {
    /** A phone code or a currency was chosen (its id). */
    data class Picked(val value: Int) : PickerEvent

    /** A country was chosen; [allowed] tells whether the service is available there. */
    data class CountrySelected(val countryId: Int, val allowed: Boolean) : PickerEvent

    data object Close : PickerEvent
}
