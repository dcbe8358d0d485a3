package statisticparams

/** The query of the statistic requests: the object asked for, language, partner and country or group. */
object StatisticParamsFactory {
    fun create(horseId: String, lang: String, country: Int, ref: Int): Map<String, Any> =
        mapOf("id" to horseId, "lng" to lang, "fcountry" to country, "ref" to ref)
}

fun createParamsMap(gameId: String, lang: String, refId: Int, groupId: Int): Map<String, Any> =
    mapOf("gameId" to gameId, "lng" to lang, "ref" to refId, "gr" to groupId)

fun createTeamParams(teamId: String, lang: String, refId: Int, groupId: Int): Map<String, Any> =
    mapOf("teamId" to teamId, "lng" to lang, "ref" to refId, "gr" to groupId)
