package requestbuilder

/** The query of a game's statistic request. */
object RequestParams {
    fun build(gameId: String, lang: String, countryId: Int, ref: Int): Map<String, Any> =
        mapOf("gameId" to gameId, "lng" to lang, "fcountry" to countryId, "ref" to ref)
}
