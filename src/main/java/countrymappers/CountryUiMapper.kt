package countrymappers

import countrymodels.CountryItem
import org.melvorix.personal.impl.presentation.countries.models.PersonalCountryUiModel

/** The chooser's rows: the chosen country first under its header (unless searching), then all countries. */
object CountryUiMapper {
    fun map(countries: List<CountryItem>, selectedCountryId: Int, isFiltered: Boolean): List<PersonalCountryUiModel> {
        if (countries.isEmpty()) return emptyList()
        val rows = countries.map { PersonalCountryUiModel.Item(it.id, it.name, it.id == selectedCountryId) }
        val selected = rows.firstOrNull { it.selected }
        return if (isFiltered || selected == null) rows
        else listOf(PersonalCountryUiModel.Header(true), selected, PersonalCountryUiModel.Header(false)) + rows
    }
}
