package org.melvorix.personal.api.presentation.model.country_params

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The country chooser: the country chosen so far (-1 = none) and the key its answer goes under. */
@Parcelize
data class CountryChoiceScreenParams(val selectedCountryId: Int, val requestKey: String) : Parcelable
