package org.melvorix.personal.impl.presentation.edit.recycler.delegates.click

import java.util.Calendar
import org.melvorix.personal.impl.domain.model.ProfileItemEnum

/** What a tap on a picked field opens: a chooser with the current choice, or the calendar. */
sealed interface OnClickUiAction {
    data class ShowCountries(val selectedCountryId: Int) : OnClickUiAction
    data class ShowRegions(val countryId: Int, val selectedRegionId: Int) : OnClickUiAction
    data class ShowCities(val regionId: Int, val selectedCityId: Int) : OnClickUiAction
    data class ShowDocuments(val countryId: Int, val selectedDocumentId: Int) : OnClickUiAction
    data class ShowDatePicker(val key: ProfileItemEnum, val date: Calendar) : OnClickUiAction
}
