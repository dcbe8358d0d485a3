package com.melvorix.onexuser.domain.scenarios

import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import javax.inject.Inject
import phonepicker.GetAllowedGeoCountryListUseCase

/** The country to start with: the first of the server's list this build serves; id -1 when none. */
class GetCurrentGeoWithConfigListScenario @Inject constructor(private val countries: GetAllowedGeoCountryListUseCase) {
    suspend fun getCurrentGeo(allowed: List<Int>, blocked: List<Int>): GeoCountry =
        countries.getAllowedGeoCountries().firstOrNull { (allowed.isEmpty() || it.id in allowed) && it.id !in blocked }
            ?: GeoCountry(-1, "", "", "", "")
}
