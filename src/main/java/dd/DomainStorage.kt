package dd

/**
 * The API base URL: a domain stored while the app runs, else the setting [BASE_URL_SETTING] (a
 * system property the launcher and tests point at the stand-in server), else the placeholder host.
 * A changed setting outranks a domain stored under the one before.
 */
object DomainStorage {
    const val BASE_URL_SETTING = "melvorix.server.url"
    const val DEFAULT_HOST = "https://default-host.example"

    private class Stored(val setting: String?, val url: String)

    @Volatile
    private var stored: Stored? = null

    private fun setting(): String? = System.getProperty(BASE_URL_SETTING)

    var baseUrl: String
        get() = stored?.takeIf { it.setting == setting() }?.url ?: setting() ?: DEFAULT_HOST
        set(value) {
            stored = Stored(setting(), value)
        }
}
