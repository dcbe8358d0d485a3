/*
 * Stand-in for the main-menu part of the company's API server (not the real one): the menu
 * configuration. Each tab's entries depend on who asks: a signed-in user (known to the accounts
 * stand-in) also gets the account entries (balance management, promo codes, authenticator, and
 * "increase security" until a PIN protects the account); the games tab lists the 1x games. The
 * user's balances are the games stand-in's accounts (their money moves with bets and wins; all but
 * the main one can be deleted). The
 * latest app version is the one this stand-in serves.
 */
package stubs

import com.melvorix.onexuser.domain.entity.onexgame.configs.OneXGamesType
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class MenuStandIn(private val accounts: () -> AuthStandIn, private val games: GamesStandIn) : StandInRoutes {

    override fun answer(request: StandInRequest): MockResponse? = when ("${request.method} ${request.path}") {
        "GET /MainMenu/Config" -> config(request)
        "GET /User/Balances" -> accounts().signedIn(request)?.let { balances(games.accounts(request.token)) } ?: MockResponse().setResponseCode(401)
        "DELETE /User/Balances" -> accounts().signedIn(request)?.let {
            runCatching { games.removeAccount(request.token, request.query("id")?.toLongOrNull() ?: 0L) }
                .fold(::balances) { e -> MockResponse().setResponseCode(400).setBody(e.message.orEmpty()) }
        } ?: MockResponse().setResponseCode(401)
        else -> null
    }

    private fun balances(accounts: List<GamesStandIn.Account>): MockResponse =
        json(accounts.map { mapOf("id" to it.id, "name" to it.name, "money" to it.money, "currencySymbol" to it.currency, "bonus" to it.bonus) })

    private fun config(request: StandInRequest): MockResponse {
        val account = accounts().signedIn(request)
        val secured = account?.pin?.isNotEmpty() == true
        val other = buildList {
            if (account != null) {
                add("BALANCE_MANAGEMENT")
                if (!secured) add("INCREASE_SECURITY")
                addAll(listOf("PROMO_CODES", "AUTHENTICATOR"))
            }
            addAll(listOf("ONLINE_CALL", "PROMO", "PROMO_OTHER", "NOTIFICATIONS", "COUPON_SCANNER", "SUPPORT", "INFO", "RESPONSIBLE_GAMING"))
        }
        val games = OneXGamesType.entries.filter { it.gameId > 0 }.take(GAMES_SHOWN).map { mapOf("id" to it.gameId, "name" to GamesListStandIn.title(it.name)) } +
            mapOf("id" to 0, "name" to "")
        val config = mapOf(
            "style" to "TABS_LINE_ITEMS",
            "sections" to mapOf(
                "TOP" to listOf("LIVE", "LINE", "SLOTS", "LIVE_CASINO", "ONE_X_GAMES", "DAY_EXPRESS"),
                "SPORTS" to listOf("LIVE", "LINE", "RESULTS", "STREAM", "CYBER_SPORT", "BETS_ON_YOURS", "DAY_EXPRESS", "BETCONSTRUCTOR", "FINBETS", "TOTO", "SWIPEX"),
                "CASINO" to listOf("SLOTS", "LIVE_CASINO", "CASINO_MY", "CASINO_CATEGORY", "CASINO_PROMO", "CASINO_PROVIDERS", "CASINO_TOUR", "TVBET"),
                "VIRTUAL" to listOf("VIRTUAL", "CYBER_SPORT", "TVBET"),
                "GAMES" to listOf("ONE_X_GAMES", "ONE_X_GAMES_PROMO", "ONE_X_GAMES_CASHBACK", "ONE_X_GAMES_FAVORITES"),
                "OTHER" to other,
            ),
            "promoPoints" to 0,
            "currencyId" to (account?.fields?.get("CURRENCY")?.toLongOrNull() ?: 0L),
            "messages" to if (account != null) 1 else 0,
            "secured" to secured,
            "games" to games,
            "latestVersion" to LATEST_VERSION,
        )
        return json(config)
    }

    private companion object {
        const val GAMES_SHOWN = 6
        const val LATEST_VERSION = "1.0"
    }
}
