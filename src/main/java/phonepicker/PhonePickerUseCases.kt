package phonepicker

import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.scenarios.GetCountriesWithoutBlockedScenario
import geomappers.CountryItemMapper
import javax.inject.Inject
import org.melvorix.picker.api.domain.PickerListStore
import org.melvorix.picker.api.domain.PickerModel

/** The countries a phone may belong to, from the server's list. */
class GetAllowedGeoCountryListUseCase @Inject constructor(private val countries: GetCountriesWithoutBlockedScenario) {
    suspend fun getAllowedGeoCountries(): List<GeoCountry> = countries().map(CountryItemMapper::map)
}

/** Hands the phone-code picker its list. */
class UpdatePhoneModelPickerListUseCase @Inject constructor() {
    operator fun invoke(countries: List<GeoCountry>) {
        PickerListStore.countries = countries.map { PickerModel(it.id, it.name, it.phoneCode, it.countryImage) }
    }
}
