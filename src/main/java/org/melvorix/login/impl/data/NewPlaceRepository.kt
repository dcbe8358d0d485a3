/*
 * Sends the two confirmation calls for a held sign-in. Each request body is a JSON object that
 * starts from the temporary token and its guid. sendSms adds the captcha's pow prefix and suffix
 * and returns where the code went. confirm adds the typed code and stores the returned token in
 * the TokenRefresher.
 */
package org.melvorix.login.impl.data

import captchamodel.PowWrapper
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import com.melvorix.onexuser.domain.models.TemporaryToken
import id.ServiceGenerator
import javax.inject.Inject

/** Confirms a held sign-in: an SMS code is sent, and the code confirmed makes the sign-in's token the app's. */
class NewPlaceRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    /**
     * The service is fetched from the generator on each access and is not kept in a field.
     */
    private val api: NewPlaceApi get() = serviceGenerator.getService(NewPlaceApi::class)

    suspend fun sendSms(token: TemporaryToken, pow: PowWrapper): SentCodeResponse =
        api.sendSms(request(token).apply {
            addProperty("powPrefix", pow.prefix)
            addProperty("powSuffix", pow.suffix)
        }).value()

    suspend fun confirm(token: TemporaryToken, code: String) {
        val answer = api.confirm(request(token).apply { addProperty("code", code) }).value()
        // A response with a null token stores an empty string.
        tokenRefresher.token = answer.token.orEmpty()
    }

    /**
     * Both calls share this base body; each caller adds its own fields to it.
     */
    private fun request(token: TemporaryToken) = JsonObject().apply {
        addProperty("token", token.token)
        addProperty("guid", token.guid)
    }
}
