package com.melvorix.security.impl.data

import captchamodel.PowWrapper
import com.google.gson.JsonObject
import com.melvorix.onexuser.domain.managers.TokenRefresher
import id.ServiceGenerator
import javax.inject.Inject

/** The signed-in user's account protections on the server. */
class SecurityRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
) {
    private val api: SecurityApi get() = serviceGenerator.getService(SecurityApi::class)

    suspend fun settings(): SecuritySettingsResponse = tokenRefresher.runWithToken { api.settings(it) }.value()

    /** The gift for a fully protected account; the message tells what was given. */
    suspend fun takeGift(pow: PowWrapper): String =
        tokenRefresher.runWithToken { api.takeGift(it, pow.toJson()) }.value()

    /** Sets the e-mail to bind; it is bound once the code sent to it is confirmed. */
    suspend fun bindEmail(email: String): String =
        tokenRefresher.runWithToken { api.bindEmail(it, JsonObject().apply { addProperty("email", email) }) }.value()

    /** Sends a code to the e-mail being bound. */
    suspend fun sendEmailCode(pow: PowWrapper): SentCodeResponse = tokenRefresher.runWithToken { api.sendEmailCode(it, pow.toJson()) }.value()

    suspend fun confirmEmail(code: String) {
        tokenRefresher.runWithToken { api.confirmEmail(it, code(code)) }.value()
    }

    /** The countries a phone number may belong to. */
    suspend fun countries(): List<CountryResponse> = api.countries().value()

    /** Sends an SMS code to [phone] (empty: the bound phone). */
    suspend fun sendPhoneCode(phone: String, pow: PowWrapper): SentCodeResponse =
        tokenRefresher.runWithToken { api.sendPhoneCode(it, pow.toJson().apply { addProperty("phone", phone) }) }.value()

    /** Binds the phone the last code went to. */
    suspend fun confirmPhone(code: String) {
        tokenRefresher.runWithToken { api.confirmPhone(it, code(code)) }.value()
    }

    /** A new key for the authenticator app; 2FA goes on once a code made with it is confirmed. */
    suspend fun twoFactorSecret(): String = tokenRefresher.runWithToken { api.twoFactorSecret(it) }.value()

    /** Switches 2FA on with a code from the authenticator; gives the reset code. */
    suspend fun enableTwoFactor(code: String): String =
        tokenRefresher.runWithToken { api.enableTwoFactor(it, code(code)) }.value()

    /** Switches 2FA off with a code from the authenticator or the reset code. */
    suspend fun removeTwoFactor(code: String) {
        tokenRefresher.runWithToken { api.removeTwoFactor(it, code(code)) }.value()
    }

    private fun code(code: String) = JsonObject().apply { addProperty("code", code) }

    suspend fun questions(): List<SecretQuestionResponse> = tokenRefresher.runWithToken { api.questions(it) }.value()

    /** Sets the secret question: a standard one by [questionId], or the user's own [question] (id 0). */
    suspend fun setQuestion(questionId: Int, question: String, answer: String) {
        val request = JsonObject().apply {
            addProperty("questionId", questionId)
            addProperty("question", question)
            addProperty("answer", answer)
        }
        tokenRefresher.runWithToken { api.setQuestion(it, request) }.value()
    }

    /** Checks the current password; the token it gives allows one change of it. */
    suspend fun checkPassword(password: String, pow: PowWrapper): String =
        tokenRefresher.runWithToken { api.checkPassword(it, pow.toJson().apply { addProperty("password", password) }) }.value()

    suspend fun changePassword(changeToken: String, password: String) {
        val request = JsonObject().apply {
            addProperty("token", changeToken)
            addProperty("password", password)
        }
        tokenRefresher.runWithToken { api.changePassword(it, request) }.value()
    }

    private fun PowWrapper.toJson() = JsonObject().apply {
        addProperty("powPrefix", prefix)
        addProperty("powSuffix", suffix)
    }
}
