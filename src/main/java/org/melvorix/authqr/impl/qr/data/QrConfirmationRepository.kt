/*
 * Builds a JSON body with the temporary token and guid for each call, adds that call's own fields
 * and unwraps the ApiResponse with value().
 */
package org.melvorix.authqr.impl.qr.data

import captchamodel.PowWrapper
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.models.TemporaryToken
import id.ServiceGenerator
import javax.inject.Inject

/** Confirms a QR sign-in held under a temporary token with a code sent by SMS, call or e-mail. */
class QrConfirmationRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) {

    /**
     * Looked up from serviceGenerator on every access.
     */
    private val api: QrConfirmationApi get() = serviceGenerator.getService(QrConfirmationApi::class)

    suspend fun info(token: TemporaryToken): QrSentCode = api.info(request(token)).value()

    /**
     * The voice flag and the pow prefix and suffix are sent along with the token.
     */
    suspend fun sendSms(token: TemporaryToken, voice: Boolean, pow: PowWrapper): QrSentCode =
        api.sendSms(request(token).apply {
            addProperty("voice", voice)
            addProperty("powPrefix", pow.prefix)
            addProperty("powSuffix", pow.suffix)
        }).value()

    suspend fun sendMail(token: TemporaryToken): QrSentCode = api.sendMail(request(token)).value()

    suspend fun confirm(token: TemporaryToken, code: String) {
        // The returned Boolean is discarded; the call ends when value() returns.
        api.confirm(request(token).apply { addProperty("code", code) }).value()
    }

    /**
     * A new object on each call, so fields that one request adds do not reach another.
     */
    private fun request(token: TemporaryToken) = JsonObject().apply {
        addProperty("token", token.token)
        addProperty("guid", token.guid)
    }
}
