package com.melvorix.onexuser.domain.entity.geo

import java.io.Serializable

/**
 * A country of the geo directory: its phone code and mask and the picture of its flag.
 */
data class GeoCountry(
    val id: Int,
    val name: String,
    val phoneCode: String,
    val phoneMask: String,
    val countryImage: String,
) : Serializable
