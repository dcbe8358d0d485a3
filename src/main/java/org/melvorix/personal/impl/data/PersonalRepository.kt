/*
 * Reads the user's personal data and profile fields, and sends profile changes. Each call goes
 * through the token refresher, which hands the token to the matching PersonalApi call, and each
 * response is then unwrapped with value().
 */
package org.melvorix.personal.impl.data

import captchamodel.PowWrapper
import com.google.gson.JsonObject
import com.melvorix.onexuser.data.models.profile.change.ChangeProfileResponse
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject

/** The signed-in user's personal data on the server. */
class PersonalRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * This is a getter, so every use asks the service generator for the service again instead of
     * holding one instance.
     */
    private val api: PersonalApi get() = serviceGenerator.getService(PersonalApi::class)

    suspend fun personalData(): PersonalDataResponse = tokenRefresher.runWithToken { api.personalData(it) }.value()

    suspend fun profile(): List<ProfileFieldResponse> = tokenRefresher.runWithToken { api.profile(it) }.value()

    /** Sends the profile's [fields] by key; the answer names the fields the server refused. */
    suspend fun changeProfile(fields: Map<String, String>, pow: PowWrapper): ChangeProfileResponse = tokenRefresher.runWithToken {
        // The body is built inside the block, so each run of the block builds its own request. For
        // example, fields {"CITY" to "12"} gives
        // {"fields":{"CITY":"12"},"powPrefix":…,"powSuffix":…}.
        val request = JsonObject().apply {
            add("fields", JsonObject().apply { fields.forEach { (key, value) -> addProperty(key, value) } })
            addProperty("powPrefix", pow.prefix)
            addProperty("powSuffix", pow.suffix)
        }
        api.changeProfile(it, request)
    }.value()
}
