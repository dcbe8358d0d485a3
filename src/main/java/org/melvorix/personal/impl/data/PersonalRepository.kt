package org.melvorix.personal.impl.data

import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject

/** The signed-in user's personal data on the server. */
class PersonalRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: PersonalApi get() = serviceGenerator.getService(PersonalApi::class)

    suspend fun personalData(): PersonalDataResponse = tokenRefresher.runWithToken { api.personalData(it) }.value()
}
