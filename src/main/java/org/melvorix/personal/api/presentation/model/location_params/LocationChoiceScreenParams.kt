package org.melvorix.personal.api.presentation.model.location_params

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The region or city chooser: what it lists and the key its answer goes under. */
@Parcelize
data class LocationChoiceScreenParams(val locationType: LocationTypeScreenParam, val requestKey: String) : Parcelable

/** The regions of a country or the cities of a region, with the one chosen so far (-1 = none). */
sealed interface LocationTypeScreenParam : Parcelable {
    @Parcelize
    data class ShowRegions(val countryId: Int, val selectedRegionId: Int) : LocationTypeScreenParam

    @Parcelize
    data class ShowCities(val regionId: Int, val selectedCityId: Int) : LocationTypeScreenParam
}
