package params

/** The order ([type], as the server names it) a games list is sorted by, asked on [screenName]. */
data class SortParams(
    val type: String,
    val screenName: String,
)
