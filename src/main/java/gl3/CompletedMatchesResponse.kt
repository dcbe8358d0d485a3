package gl3

/** The completed matches as the server sends them. */
class CompletedMatchesResponse(val matches: List<Match>? = null) {
    class Match(
        val gameId: String? = null,
        val team1: String? = null,
        val team2: String? = null,
        val score1: Int? = null,
        val score2: Int? = null,
        val dateStart: Long? = null,
    )
}
