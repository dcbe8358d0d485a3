package currency

/** Where a currency's icon is (a path on the static image host). */
object CurrencyImageUrlProvider {
    fun getUrl(id: Int): String = "/static/img/android/currency/$id.png"
}
