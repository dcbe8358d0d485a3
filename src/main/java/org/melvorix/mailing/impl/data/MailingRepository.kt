/*
 * Wraps MailingApi for the mailing screen. Each call gets the auth token through tokenRefresher
 * and unwraps the ApiResponse with value(). Saving builds the JSON body by hand from the edited
 * switches and the captcha's proof of work.
 */
package org.melvorix.mailing.impl.data

import captchamodel.PowWrapper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject

class MailingRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * A getter, so the service is fetched from the generator on each call.
     */
    private val api: MailingApi get() = serviceGenerator.getService(MailingApi::class)

    suspend fun settings(): MailingSettingsResponse = tokenRefresher.runWithToken { api.settings(it) }.value()

    /** Saves whether each mailing (by id) is on, with the captcha's proof of work. */
    suspend fun save(subscriptions: Map<Long, Boolean>, pow: PowWrapper) {
        // One object per map entry goes into the subscriptions array, and an empty map sends an
        // empty array.
        val request = JsonObject().apply {
            addProperty("powPrefix", pow.prefix)
            addProperty("powSuffix", pow.suffix)
            add("subscriptions", JsonArray().apply {
                subscriptions.forEach { (id, enabled) ->
                    add(JsonObject().apply {
                        addProperty("id", id)
                        addProperty("enabled", enabled)
                    })
                }
            })
        }
        // The Boolean in the response is not used.
        tokenRefresher.runWithToken { api.save(it, request) }.value()
    }
}
