/*
 * Maps a GeoCountry to a CountryItem, copying each field directly and passing flagVisible into
 * isNewFeaturePanelDisable.
 */
package org.melvorix.ui_common.viewcomponents.layouts.frame

import com.melvorix.onexuser.domain.entity.geo.GeoCountry

fun GeoCountry.toCountryItem(flagVisible: Boolean) = CountryItem(
    id = this.id,
    name = this.name,
    phoneCode = this.phoneCode,
    phoneMask = this.phoneMask,
    countryImage = this.countryImage,
    isNewFeaturePanelDisable = flagVisible
)
