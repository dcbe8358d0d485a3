package org.melvorix.personal.impl.presentation.countries.models

/** A row of the country chooser: a header (over the chosen country or over all), or a country. */
sealed interface PersonalCountryUiModel {
    data class Header(val chosen: Boolean) : PersonalCountryUiModel
    data class Item(val id: Int, val name: String, val selected: Boolean) : PersonalCountryUiModel
}
