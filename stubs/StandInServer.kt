/*
 * Stand-in for the company's API server (not the real one): an okhttp MockWebServer on 127.0.0.1
 * whose dispatcher asks each area's routes, in the order of [StandInServer.routes], for an answer
 * computed from the request. An area adds its routes in its own file in stubs/ (a StandInRoutes)
 * and one line to the list. Unknown paths get 404.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import dd.DomainStorage
import java.net.BindException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.StandardSocketOptions
import java.util.concurrent.TimeUnit
import javax.net.ServerSocketFactory
import kotlin.math.roundToLong
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** One area's part of the server: an answer to [request], or null when the path is not its own. */
fun interface StandInRoutes {
    fun answer(request: StandInRequest): MockResponse?
}

/** A request as the routes see it: [path] without the query, the user's [token] ("" = guest). */
class StandInRequest(val recorded: RecordedRequest) {
    val method: String = recorded.method.orEmpty()
    val path: String = recorded.requestUrl?.encodedPath ?: recorded.path.orEmpty().substringBefore('?')
    val token: String = recorded.getHeader("Authorization").orEmpty()
    val body: String = recorded.body.readUtf8()

    fun query(name: String): String? = recorded.requestUrl?.queryParameter(name)

    /** The multipart form's parts by name: each one's file name ("" for a field) and content. */
    fun parts(): Map<String, Pair<String, String>> {
        val boundary = recorded.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"').orEmpty()
        if (boundary.isEmpty()) return emptyMap()
        val result = mutableMapOf<String, Pair<String, String>>()
        MultipartReader(Buffer().writeUtf8(body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1).orEmpty()
                result[name] = fileName to part.body.readUtf8()
            }
        }
        return result
    }
}

object StandInServer {

    private val games = GamesStandIn()

    val start = StartStandIn(
        games, { routes.filterIsInstance<AuthStandIn>().first() }, { routes.filterIsInstance<SecurityStandIn>().first() },
    )

    /** Every area's routes; the first that answers wins. */
    val routes: List<StandInRoutes> = listOf(
        start,
        GamesListStandIn(games),
        PopularStandIn(),
        AuthStandIn(),
        MenuStandIn({ routes.filterIsInstance<AuthStandIn>().first() }, games),
        SecurityStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        PasswordStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        PersonalStandIn({ routes.filterIsInstance<AuthStandIn>().first() }, { routes.filterIsInstance<SecurityStandIn>().first() }),
        ProfileEditStandIn({ routes.filterIsInstance<AuthStandIn>().first() }, { routes.filterIsInstance<PersonalStandIn>().first() }),
        ResponsibleGameStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        ReferralStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        PromoStandIn(),
        PromoShopStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        NewsStandIn(),
        BonusesStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        SecurityServiceStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        ConsultantChatStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        PaymentPageStandIn({ routes.filterIsInstance<AuthStandIn>().first() }, games),
        HistoryStandIn(games),
        CasinoStandIn(),
        StandInRoutes { r ->
            games.answer(r.method, r.path, r.token, r.body)?.let { json(it.status, it.contentType, it.body) }
        },
        CouponStandIn(games, popular = { routes.filterIsInstance<PopularStandIn>().first() }) { routes.filterIsInstance<CyberGameStandIn>().first() },
        MakeBetStandIn(games, { routes.filterIsInstance<PopularStandIn>().first() }, { routes.filterIsInstance<CyberGameStandIn>().first() }) {
            routes.filterIsInstance<CouponStandIn>().first()
        },
        BetConstructorStandIn(games),
        FinBetStandIn(games) { routes.filterIsInstance<PromoStandIn>().first() },
        SwipexStandIn(games) { routes.filterIsInstance<PopularStandIn>().first() },
        SattaMatkaStandIn(games),
        LuckyWheelPandoraStandIn(games),
        SpecialEventStandIn(),
        SearchStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        LineLiveStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        ChampGamesStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        TennisGrandPrixStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        SportGameStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        StageStatisticStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        StatisticStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        PlayersStatisticStandIn(),
        PlayersDuelStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        TeamGamesStandIn { routes.filterIsInstance<PopularStandIn>().first() },
        MarketsSettingsStandIn(),
        CyberGameStandIn(),
        NewPlaceStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        AuthenticatorStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        CallbackStandIn { routes.filterIsInstance<AuthStandIn>().first() },
        CyberSectionStandIn { routes.filterIsInstance<CyberGameStandIn>().first() },
        GameSubscriptionsStandIn({ routes.filterIsInstance<AuthStandIn>().first() }) { routes.filterIsInstance<PopularStandIn>().first() },
        MailingStandIn({ routes.filterIsInstance<AuthStandIn>().first() }) { routes.filterIsInstance<SecurityStandIn>().first() },
    )

    private var server: MockWebServer? = null

    val isRunning: Boolean get() = server != null

    /**
     * Starts the server on 127.0.0.1 ([port] 0 = the port of the last run while it is free, else
     * any free one) and points the app's base-URL setting at it. Returns the base URL.
     */
    @Synchronized
    fun start(port: Int = 0): String {
        server?.let { return url(it) }
        val wanted = if (port != 0) port else lastPort()
        val started = try {
            newServer(wanted)
        } catch (e: BindException) {
            if (port != 0) throw e
            newServer(0)
        }
        server = started
        return url(started).also { System.setProperty(DomainStorage.BASE_URL_SETTING, it) }
    }

    /** Stops answering; the next [start] takes the same port again. */
    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
    }

    /** The requests it got since the last call, oldest first (the MockWebServer records each one). */
    fun takeRequests(): List<RecordedRequest> =
        generateSequence { server?.takeRequest(0, TimeUnit.MILLISECONDS) }.toList()

    private fun newServer(port: Int) = MockWebServer().apply {
        // The port is taken again while clients of the last run still hold their connections.
        serverSocketFactory = object : ServerSocketFactory() {
            override fun createServerSocket(): ServerSocket =
                ServerSocket().apply { setOption(StandardSocketOptions.SO_REUSEPORT, true) }

            override fun createServerSocket(port: Int) = createServerSocket(port, 50, null)
            override fun createServerSocket(port: Int, backlog: Int) = createServerSocket(port, backlog, null)
            override fun createServerSocket(port: Int, backlog: Int, address: InetAddress?) =
                createServerSocket().apply { bind(java.net.InetSocketAddress(address, port), backlog) }
        }
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val standIn = StandInRequest(request)
                return routes.firstNotNullOfOrNull { it.answer(standIn) } ?: MockResponse().setResponseCode(404)
            }
        }
        start(InetAddress.getByName("127.0.0.1"), port)
    }

    private fun lastPort(): Int = System.getProperty(DomainStorage.BASE_URL_SETTING)?.toHttpUrlOrNull()?.port ?: 0

    private fun url(server: MockWebServer) = server.url("/").toString()

    /** An answer of 200 with [value] in JSON. */
    fun json(value: Any): MockResponse = json(200, "application/json", Gson().toJson(value).toByteArray())

    fun json(status: Int, contentType: String, body: ByteArray): MockResponse =
        MockResponse().setResponseCode(status).setHeader("Content-Type", contentType).setBody(okio.Buffer().write(body))
}

/** A bet route's refusal: the failed answer's message and error code. */
class Refusal(val code: Int, message: String) : RuntimeException(message)

/** The API's answer wrapper around [value]'s result: success with it, or the refusal it threw. */
inline fun answered(value: () -> Any): MockResponse = try {
    StandInServer.json(mapOf("success" to true, "value" to value()))
} catch (refusal: Refusal) {
    StandInServer.json(mapOf("success" to false, "error" to refusal.message, "errorCode" to refusal.code))
} catch (refusal: GamesStandIn.Refusal) {
    StandInServer.json(mapOf("success" to false, "error" to refusal.message, "errorCode" to refusal.code.code))
}

/** A sum rounded to cents. */
internal fun round2(v: Double) = (v * 100).roundToLong() / 100.0

/** A request body's fields, absent or null read as zero, false or "". */
internal fun JsonObject.long(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asLong ?: 0L
internal fun JsonObject.int(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asInt ?: 0
internal fun JsonObject.double(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
internal fun JsonObject.bool(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
internal fun JsonObject.str(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
