/*
 * Holds the picker screen's display values: titles, search and manual phone-code input with its
 * error, and visibility flags.
 */
package org.melvorix.picker.impl.presentation

data class PickerUiModel(
    val searchHint: String,
    val title: String,
    val isOfferPhoneCodeVisible: Boolean,
    val isEnterPhoneCodeVisible: Boolean,
    val searchValue: String,
    val phoneCodeByManuallyValue: String,
    val phoneCodeByManuallyError: String,
    val isExpanded: Boolean,
)
