/*
 * Builds the JSON sign-in requests, sends them through AuthApi and puts the returned token into
 * TokenRefresher. Every request carries the login and the proof-of-work prefix and suffix from the
 * captcha. Password sign-in also saves the credentials afterwards.
 */
package org.melvorix.authorization.impl.login.data

import captchamodel.PowWrapper
import com.google.gson.JsonObject
import com.melvorix.social.core.SocialData
import com.melvorix.onexuser.domain.managers.TokenRefresher
import credentials.SaveUserPassParams
import credentials.UserPassRepository
import id.ServiceGenerator
import javax.inject.Inject

/**
 * Signs the user in; the token the server gives becomes the app's user token, and the login is
 * kept for signing in by PIN.
 */
class AuthRepository @Inject constructor(
    private val serviceGenerator: ServiceGenerator,
    private val tokenRefresher: TokenRefresher,
    private val userPassRepository: UserPassRepository,
) {
    /**
     * Asked from serviceGenerator on each access, not stored.
     */
    private val api: AuthApi get() = serviceGenerator.getService(AuthApi::class)

    suspend fun login(login: String, password: String, powWrapper: PowWrapper) {
        val answer = api.login(request(login, powWrapper).apply { addProperty("password", password) }).value()
        signIn(answer)
        // Runs only after signIn, so a call that throws before it saves nothing. The saved phone
        // and email are kept; with nothing saved they become empty strings.
        val saved = userPassRepository.get()
        userPassRepository.save(
            SaveUserPassParams(login, password, saved?.phone.orEmpty(), saved?.email.orEmpty())
        )
    }

    suspend fun pinLogin(login: String, pin: String, powWrapper: PowWrapper) {
        // Same body as login with pin in place of password; the saved credentials are not touched.
        signIn(api.pinLogin(request(login, powWrapper).apply { addProperty("pin", pin) }).value())
    }

    suspend fun socialLogin(socialData: SocialData, powWrapper: PowWrapper) {
        // The social person's id goes into the login field.
        val request = request(socialData.person.id, powWrapper).apply {
            addProperty("socialType", socialData.socialType.name)
            addProperty("token", socialData.token)
            addProperty("name", socialData.person.name)
            addProperty("surname", socialData.person.surname)
        }
        signIn(api.socialLogin(request).value())
    }

    /** The login of the account last used here, or "" when there is none. */
    fun savedLogin(): String = userPassRepository.get()?.login.orEmpty()

    private fun signIn(answer: LoginResponse) {
        // A missing token is stored as an empty string.
        tokenRefresher.token = answer.token.orEmpty()
    }

    private fun request(login: String, powWrapper: PowWrapper) = JsonObject().apply {
        addProperty("login", login)
        addProperty("powPrefix", powWrapper.prefix)
        addProperty("powSuffix", powWrapper.suffix)
    }
}
