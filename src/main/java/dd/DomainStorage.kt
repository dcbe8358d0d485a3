package dd

/**
 * The API base URL. Until a domain is stored, it is the setting [BASE_URL_SETTING] (a system
 * property the launcher and tests point at the stand-in server), else the placeholder host.
 */
object DomainStorage {
    const val BASE_URL_SETTING = "melvorix.server.url"
    const val DEFAULT_HOST = "https://default-host.example"

    @Volatile
    private var stored: String? = null

    var baseUrl: String
        get() = stored ?: System.getProperty(BASE_URL_SETTING, DEFAULT_HOST)
        set(value) {
            stored = value
        }
}
