/*
 * Stores the last account's login, password, phone and e-mail in a private SharedPreferences file
 * named user_pass. save writes all four fields in the background through apply, get rebuilds them,
 * and clear empties the file.
 */
package credentials

import android.content.Context
import javax.inject.Inject

/** Keeps the credentials of the account last used on this device. */
class UserPassRepository @Inject constructor(context: Context) {

    private val preferences = context.getSharedPreferences("user_pass", Context.MODE_PRIVATE)

    fun save(params: SaveUserPassParams) {
        preferences.edit()
            .putString(LOGIN, params.login)
            .putString(PASSWORD, params.password)
            .putString(PHONE, params.phone)
            .putString(EMAIL, params.email)
            .apply()
    }

    fun clear() = preferences.edit().clear().apply()

    /**
     * The login alone decides presence. Without it, get returns null; if the login is there but
     * another field is missing, that field comes back as an empty string.
     */
    fun get(): SaveUserPassParams? = preferences.getString(LOGIN, null)?.let { login ->
        SaveUserPassParams(
            login,
            preferences.getString(PASSWORD, "").orEmpty(),
            preferences.getString(PHONE, "").orEmpty(),
            preferences.getString(EMAIL, "").orEmpty(),
        )
    }

    private companion object {
        const val LOGIN = "login"
        const val PASSWORD = "password"
        const val PHONE = "phone"
        const val EMAIL = "email"
    }
}
