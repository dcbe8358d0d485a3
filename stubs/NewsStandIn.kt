/*
 * Stand-in for the news (banners) part of the company's info server (not the real one): the news
 * banners, each in one banner category, kept in memory for the life of the server. A category's
 * banners are the ones filed under its id, newest first; banners join through [addBanner]. A banner
 * with an app route opens it, one with a site page opens that page.
 */
package stubs

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse
import stubs.StandInServer.json

class NewsStandIn : StandInRoutes {

    class Banner(val bannerId: Int, val type: Int, val title: String, val subtitle: String, val deeplink: String, val siteLink: String)

    private val banners = CopyOnWriteArrayList<Banner>()
    private val ids = AtomicInteger(100)

    init {
        addBanner(1, "Weekend cashback", "10% back on the weekend's bets", siteLink = "information/promo/cashback")
        addBanner(1, "Welcome bonus", "Double the first deposit", deeplink = "melvorix://promo/codes")
        addBanner(2, "New slots this week", "Five new slots in the casino", deeplink = "melvorix://casino/category?id=1")
    }

    fun addBanner(type: Int, title: String, subtitle: String, deeplink: String = "", siteLink: String = ""): Int {
        val id = ids.incrementAndGet()
        banners.add(Banner(id, type, title, subtitle, deeplink, siteLink))
        return id
    }

    override fun answer(request: StandInRequest): MockResponse? {
        if ("${request.method} ${request.path}" != "GET /News/Banners") return null
        val type = request.query("type")?.toIntOrNull()
            ?: return json(mapOf("success" to false, "error" to "type", "errorCode" to 0))
        val list = banners.filter { it.type == type }.reversed().map {
            mapOf(
                "bannerId" to it.bannerId, "title" to it.title, "subtitle" to it.subtitle,
                "imageUrl" to "/static/img/android/news/${it.bannerId}.png",
                "action" to (it.deeplink.isNotEmpty() || it.siteLink.isNotEmpty()),
                "deeplink" to it.deeplink, "siteLink" to it.siteLink,
            )
        }
        return json(mapOf("success" to true, "value" to list))
    }
}
