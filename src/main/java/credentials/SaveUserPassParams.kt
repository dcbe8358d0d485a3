package credentials

/** The credentials of the account last registered or signed in on this device. */
data class SaveUserPassParams(
    val login: String,
    val password: String,
    val phone: String,
    val email: String,
)
