package org.melvorix.password.impl.data

import captchamodel.PowWrapper
import com.google.gson.JsonObject
import id.ServiceGenerator
import javax.inject.Inject
import org.melvorix.password.api.model.RestoreType

/** Restores a forgotten password: the address is checked, a code sent to it and checked, then a new password set. */
class RestoreRepository @Inject constructor(private val serviceGenerator: ServiceGenerator) {
    private val api: RestoreApi get() = serviceGenerator.getService(RestoreApi::class)

    /** Starts a restore; it is the [current] one until another starts. */
    suspend fun check(type: RestoreType, value: String, pow: PowWrapper): RestoreSession =
        api.check(JsonObject().apply {
            addProperty("type", if (type == RestoreType.RESTORE_BY_EMAIL) "email" else "phone")
            addProperty("value", value)
            addProperty("powPrefix", pow.prefix)
            addProperty("powSuffix", pow.suffix)
        }).value().also { current = it }

    /** Sends the code; gives the address it went to. */
    suspend fun sendCode(token: String): String = api.sendCode(token(token)).value()

    /** The accounts the confirmed restore may set a password for. */
    suspend fun checkCode(token: String, code: String): List<Long> =
        api.checkCode(token(token).apply { addProperty("code", code) }).value()

    suspend fun setPassword(token: String, userId: Long, password: String) {
        api.setPassword(token(token).apply {
            addProperty("userId", userId)
            addProperty("password", password)
        }).value()
    }

    private fun token(token: String) = JsonObject().apply { addProperty("token", token) }

    companion object {
        /** The restore under way in the app (one at a time), for the steps that are not handed its session. */
        @Volatile
        var current: RestoreSession? = null
            private set
    }
}
