package com.melvorix.onexuser.domain.scenarios

import countrymodels.CountryItem
import javax.inject.Inject
import org.melvorix.registration.impl.data.RegistrationRepository

/** The countries a user may live in, from the server's list. */
class GetCountriesWithoutBlockedScenario @Inject constructor(private val repository: RegistrationRepository) {
    suspend operator fun invoke(): List<CountryItem> =
        repository.list(COUNTRIES).map { CountryItem(it.id, it.title, it.code, "", "", false) }

    private companion object {
        const val COUNTRIES = "countries"
    }
}
