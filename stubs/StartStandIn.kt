/*
 * Stand-in for the start-up part of the company's API server (not the real one): the domain, the
 * settings, the maintenance and update checks, the country, the texts and dictionaries, the user's
 * profile and accounts, the games' lists, the background video the start screen asks for and the
 * offered update's APK, each computed from the request.
 */
package stubs

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import stubs.StandInServer.json

class StartStandIn(
    private val games: GamesStandIn,
    private val auth: () -> AuthStandIn,
    private val security: () -> SecurityStandIn,
) : StandInRoutes {

    /** The server is down for maintenance while this is set. */
    @Volatile
    var maintenance = false

    override fun answer(request: StandInRequest): MockResponse? {
        val language = request.query("lng") ?: "en"
        return when ("${request.method} ${request.path}") {
            // The domain the request came in on is the one to use.
            "GET /Domain/Resolve" -> json(mapOf("domain" to request.recorded.requestUrl!!.newBuilder("/")!!.build().toString()))
            "GET /Config/Remote" -> json(config())
            "GET /Prophylaxis/Check" -> json(mapOf("isEnabled" to maintenance))
            "GET /Update/Check" -> json(update(request.query("version").orEmpty()))
            "GET /Geo/Ip" -> json(mapOf("countryCode" to Locale.forLanguageTag(language).country))
            "GET /Strings/App" -> json(TEXTS[Locale.forLanguageTag(language).language] ?: TEXTS.getValue("en"))
            "GET /MainFeed/GetTimeDiff" ->
                json(mapOf("seconds" to System.currentTimeMillis() / 1000 - (request.query("clientTime")?.toLongOrNull() ?: 0L)))
            "GET /Games/Actions" -> json(OneXGamesType.entries.map { mapOf("gameId" to it.gameId, "name" to it.name) })
            "GET /Games/Preview" -> json(OneXGamesType.entries.map {
                mapOf("gameId" to it.gameId, "image" to "static/img/android/games/game_preview/${it.gameId}.png")
            })
            "GET /Registration/Fields" -> json(REGISTRATION_FIELDS.map { mapOf("name" to it, "required" to (it != "promoCode")) })
            "GET /SpecialEvents/Top" -> json(topEvents())
            "GET /User/Profile" -> user(request) { token -> profile(token, auth().signedIn(request)) }
            "POST /User/RefreshToken" -> user(request) { token -> mapOf("token" to token) }
            "GET /User/Balances" -> user(request) { token ->
                games.accounts(token).map {
                    mapOf("id" to it.id, "name" to it.name, "money" to it.money, "currencySymbol" to it.currency, "bonus" to it.bonus)
                }
            }
            else -> when {
                request.path.startsWith("/Dictionaries/") -> DICTIONARIES[request.path.substringAfterLast('/')]?.let { json(it) }
                request.path.startsWith("/static/video/") -> video(request.path)
                request.path.startsWith("/static/apk/") -> apk(request)
                else -> null
            }
        }
    }

    private fun config() = mapOf(
        "isSkipUserStep" to true,
        "registrationFieldsEnabled" to true,
        "casinoMirror" to false,
        "verificationRequired" to verificationRequired,
        "bindPhoneRequired" to bindPhoneRequired,
        "backgroundVideoUrl" to "static/video/app_start_background.mp4",
    )

    /** Whether users not yet verified must be (a setting: tests ask for it). */
    @Volatile
    var verificationRequired = false

    /** Whether users must bind a phone (a setting: tests ask for it). */
    @Volatile
    var bindPhoneRequired = false

    /** The latest build's version (a setting: tests release a newer one). */
    @Volatile
    var latestVersion = "1.0"

    /** An update is offered to builds older than the latest; one of an older major version must update. */
    private fun update(version: String): Map<String, Any> {
        val latest = latestVersion
        val older = compareVersions(version, latest) < 0
        return mapOf(
            "updateUrl" to if (older) "static/apk/app-$latest.apk" else "",
            "forceUpdate" to (version.substringBefore('.') != latest.substringBefore('.')),
            "version" to latest,
        )
    }

    /**
     * The build of the version the path names: an APK is a zip, its entry "version" holds the version. A range
     * asks for the bytes after those the app already has.
     */
    private fun apk(request: StandInRequest): MockResponse {
        val version = request.path.substringAfterLast("app-").removeSuffix(".apk")
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry("version")); it.write(version.toByteArray()) }
        val bytes = out.toByteArray()
        val from = request.recorded.getHeader("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()?.coerceIn(0, bytes.size) ?: 0
        return MockResponse().setResponseCode(if (from > 0) 206 else 200)
            .setHeader("Content-Type", "application/vnd.android.package-archive")
            .setBody(Buffer().write(bytes, from, bytes.size - from))
    }

    private fun compareVersions(a: String, b: String): Int {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }
        val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) {
            val c = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
            if (c != 0) return c
        }
        return 0
    }

    /** The top championships' events: the next three days' evenings. */
    private fun topEvents(): List<Map<String, Any>> {
        val day = 24 * 3600L
        val today = System.currentTimeMillis() / 1000 / day * day
        return (1..3).map { mapOf("id" to it, "name" to "Championship day $it", "start" to today + it * day + 19 * 3600) }
    }

    /**
     * The profile of a signed-in user (a registered account's number, else an id following from the token);
     * a registered account's country is its own, and its phone is the one it has bound (confirmed with a code).
     */
    private fun profile(token: String, account: AuthStandIn.Account?) = mapOf(
        "id" to (account?.userId ?: (token.hashCode().toLong() and 0x7fffffff)),
        "verificationStatus" to 0,
        "phone" to account?.let { security().protectionsOf(it) }?.takeIf { it.phoneConfirmed }?.phone.orEmpty(),
        "countryId" to (account?.fields?.get("COUNTRY")?.toIntOrNull() ?: 0),
    )

    /** Only signed-in users (a token) are answered; guests are refused. */
    private fun user(request: StandInRequest, value: (String) -> Any): MockResponse =
        if (request.token.isEmpty()) MockResponse().setResponseCode(401) else json(value(request.token))

    /** The background video: its bytes follow from its name, so each download gets the same file. */
    private fun video(path: String): MockResponse {
        val random = java.util.Random(path.hashCode().toLong())
        val bytes = ByteArray(VIDEO_SIZE).also(random::nextBytes)
        return MockResponse().setHeader("Content-Type", "video/mp4").setBody(Buffer().write(bytes))
    }

    private companion object {
        const val VIDEO_SIZE = 64 * 1024
        val REGISTRATION_FIELDS = listOf("phone", "email", "password", "currency", "country", "promoCode")
        val TEXTS = mapOf(
            "en" to mapOf("welcome" to "Welcome", "bet" to "Bet", "live" to "Live", "line" to "Line"),
            "de" to mapOf("welcome" to "Willkommen", "bet" to "Wette", "live" to "Live", "line" to "Linie"),
        )
        val DICTIONARIES: Map<String, List<Map<String, Any>>> = mapOf(
            "Sports" to listOf("Football", "Ice hockey", "Basketball", "Tennis", "Volleyball", "Esports")
                .mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name) },
            "Events" to listOf("W1", "X", "W2", "1X", "12", "2X", "Total over", "Total under")
                .mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name, "groupId" to if (i < 3) 1 else if (i < 6) 8 else 17) },
            "EventGroups" to listOf(1 to "1X2", 8 to "Double chance", 17 to "Total")
                .map { (id, name) -> mapOf("id" to id, "name" to name) },
            "Countries" to listOf(
                listOf(1, "United Kingdom", "44", "#### ######"),
                listOf(2, "Germany", "49", "### ########"),
                listOf(3, "United States", "1", "### ### ####"),
            ).map { (id, name, code, mask) -> mapOf("id" to id, "name" to name, "phoneCode" to code, "phoneMask" to mask) },
            "Currencies" to listOf(listOf(1, "USD", "$"), listOf(2, "EUR", "€"), listOf(3, "GBP", "£"))
                .map { (id, code, symbol) -> mapOf("id" to id, "code" to code, "symbol" to symbol) },
        )
    }
}
