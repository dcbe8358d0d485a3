package com.melvorix.onexuser.domain.usecases

import com.melvorix.onexuser.domain.registration.RegistrationChoice
import javax.inject.Inject
import org.melvorix.registration.impl.data.RegistrationRepository

/** The regions of a country, the chosen one marked. */
class GetRegionListWithTitleUseCase @Inject constructor(private val repository: RegistrationRepository) {
    suspend operator fun invoke(countryId: Int, selectedId: Int): List<RegistrationChoice> =
        repository.list("regions", countryId = countryId).map { RegistrationChoice(it.id, it.title, selected = it.id == selectedId) }
}

/** The cities of a region, the chosen one marked. */
class GetCityListWithTitleUseCase @Inject constructor(private val repository: RegistrationRepository) {
    suspend operator fun invoke(regionId: Int, selectedId: Int): List<RegistrationChoice> =
        repository.list("cities", regionId = regionId).map { RegistrationChoice(it.id, it.title, selected = it.id == selectedId) }
}
