package configusecase

import javax.inject.Inject

/** The countries this build serves by id: only [allowedCountries] (empty = all), never [blockedCountries]. */
data class SettingsConfig(val allowedCountries: List<Int>, val blockedCountries: List<Int>)

/** This build's fixed settings: every country of the server's list. */
class GetSettingsConfigUseCase @Inject constructor() {
    operator fun invoke() = SettingsConfig(allowedCountries = emptyList(), blockedCountries = emptyList())
}
