package com.melvorix.onexuser.domain.usecases

import com.melvorix.onexuser.domain.entity.geo.GeoCountry
import com.melvorix.onexuser.domain.exceptions.WrongPhoneNumberException
import javax.inject.Inject
import phonepicker.GetAllowedGeoCountryListUseCase

/** A country of the server's list by its id; id -1 when there is none. */
class GetGeoCountryByIdUseCase @Inject constructor(private val countries: GetAllowedGeoCountryListUseCase) {
    suspend operator fun invoke(id: Int): GeoCountry =
        countries.getAllowedGeoCountries().firstOrNull { it.id == id } ?: GeoCountry(-1, "", "", "", "")
}

/** A full number (code and number) has 7 to 15 digits (E.164), or it is refused. */
class VerifyPhoneNumberUseCase @Inject constructor() {
    operator fun invoke(phone: String) {
        if (phone.count(Char::isDigit) !in MIN_DIGITS..MAX_DIGITS) throw WrongPhoneNumberException()
    }

    private companion object {
        const val MIN_DIGITS = 7
        const val MAX_DIGITS = 15
    }
}
