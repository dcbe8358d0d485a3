package response

/** A cricket match's progress as the server sends it: its overs. */
class MatchProgressResponse(val overs: List<Over>? = null) {
    class Over(val team: String? = null, val over: Int? = null, val runs: Int? = null, val wickets: Int? = null)
}
